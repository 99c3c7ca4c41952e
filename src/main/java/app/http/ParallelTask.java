/*
 * Abstract ChainConfig holding an items list; CPU_COUNT is the processor count seen when the class
 * loads.
 */
package app.http;

import java.util.ArrayList;

public abstract class ParallelTask implements ChainConfig {
   public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
   public ArrayList items;
}

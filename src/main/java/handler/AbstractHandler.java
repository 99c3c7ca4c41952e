package handler;

import u9.lpt5;
import u9.volatile_;

/**
 * This declares no members and only joins volatile_ with lpt5.
 */
public abstract class AbstractHandler extends volatile_ implements lpt5 {
}

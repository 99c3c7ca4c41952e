package handler;

import kotlinx.coroutines.Delay;
import kotlinx.coroutines.MainCoroutineDispatcher;

/**
 * This declares no members and only joins MainCoroutineDispatcher with Delay.
 */
public abstract class AbstractHandler extends MainCoroutineDispatcher implements Delay {
}

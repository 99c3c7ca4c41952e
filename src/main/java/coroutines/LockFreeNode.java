package coroutines;

/**
 * A node of a lock-free linked list; Removed marks one that was taken out.
 */
public class LockFreeNode {
}

/*
 * Provides two fold operations for coroutine contexts, chosen by kind. Kind 0 builds
 * comma-separated text from the elements, and any other kind merges one element into an
 * accumulated context. invoke takes the running result and one element, which is the shape a fold
 * operation receives. The shared STRING_FOLDER and CONTEXT_FOLDER instances cover the two kinds.
 */
package app.coroutines;

import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ContextFolder extends Lambda implements Function2 {
    public static final ContextFolder STRING_FOLDER = new ContextFolder(0);
    public static final ContextFolder CONTEXT_FOLDER = new ContextFolder(1);
    public final int kind;

    public ContextFolder(int kind) {
        // Arity 2 matches the two arguments invoke takes.
        super(2);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object acc, Object element) {
        switch (this.kind) {
            case 0:
                {
                    String text = (String) acc;
                    CoroutineContext.Element item = (CoroutineContext.Element) element;
                    // An empty accumulator starts the text without a separator. Folding from an
                    // empty string over elements A then B gives A, then A, B.
                    return text.length() == 0 ? item.toString() : text + ", " + item;
                }
            default:
                {
                    CoroutineContext context = (CoroutineContext) acc;
                    CoroutineContext.Element item = (CoroutineContext.Element) element;
                    CoroutineContext combined = item;
                    // Removing the item's key first means the new element replaces any older
                    // element with the same key instead of sitting beside it.
                    CoroutineContext remaining = context.minusKey(item.getKey());
                    EmptyCoroutineContext empty = EmptyCoroutineContext.INSTANCE;
                    // If nothing else remained, the result is the item alone.
                    if (remaining != empty) {
                        // keep the interceptor outermost so it is found first
                        ContinuationInterceptor.Key interceptorKey = ContinuationInterceptor.Key;
                        ContinuationInterceptor interceptor = (ContinuationInterceptor) remaining.get(interceptorKey);
                        if (interceptor == null) {
                            combined = new CombinedContext(item, remaining);
                        } else {
                            CoroutineContext rest = remaining.minusKey(interceptorKey);
                            if (rest == empty) {
                                combined = new CombinedContext(interceptor, combined);
                            } else {
                                combined = new CombinedContext(interceptor, new CombinedContext(item, rest));
                            }
                        }
                    }
                    return combined;
                }
        }
    }
}

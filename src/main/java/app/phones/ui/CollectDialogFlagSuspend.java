package app.phones.ui;

import androidx.compose.runtime.MutableState;

/**
 * Hands a {@link SetTrueSuspend} for the dialog flag to the coroutine scope it is run in.
 */
public final class CollectDialogFlagSuspend extends e9.nul implements i9.new_ {
    public final MutableState dialogFlag;
    public Object scope;

    public CollectDialogFlagSuspend(MutableState mutableState, c9.new_ continuation2) {
        super(2, continuation2);
        dialogFlag = mutableState;
    }

    /**
     * scope is only set here. An instance made by the constructor alone carries a null scope.
     */
    @Override
    public final c9.new_ create(Object obj, c9.new_ continuation) {
        CollectDialogFlagSuspend collectDialogFlagSuspend = new CollectDialogFlagSuspend(dialogFlag, continuation);
        collectDialogFlagSuspend.scope = obj;
        return collectDialogFlagSuspend;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CollectDialogFlagSuspend) create((u9.com8) obj, (c9.new_) obj2))
                .invokeSuspend(y8.Byte.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        x5.else_.C(obj);
        // Passes a new SetTrueSuspend for the same flag, together with the scope stored in create.
        e8.con.b((u9.com8) this.scope, new SetTrueSuspend(dialogFlag, null));
        return y8.Byte.a;
    }
}

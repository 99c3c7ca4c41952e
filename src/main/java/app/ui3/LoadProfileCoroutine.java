package app.ui3;

/**
 * Launches one collector for each of the two flows.
 */
public final class LoadProfileCoroutine extends e9.nul implements i9.new_ {
    public Object scope;
    public final x9.lpt2 profileFlow;
    public final ProfileActions callback;
    public final UiStateViewModel errorHandler;
    public final x9.lpt2 nicknamesFlow;

    public LoadProfileCoroutine(x9.lpt2 profileFlow, ProfileActions callback, UiStateViewModel errorHandler, x9.lpt2 nicknamesFlow, c9.new_ continuation) {
        super(2, continuation);
        this.profileFlow = profileFlow;
        this.callback = callback;
        this.errorHandler = errorHandler;
        this.nicknamesFlow = nicknamesFlow;
    }

    @Override
    public final c9.new_ create(Object obj, c9.new_ continuation) {
        LoadProfileCoroutine Coroutine = new LoadProfileCoroutine(this.profileFlow, this.callback, this.errorHandler, this.nicknamesFlow, continuation);
        // Kept so invokeSuspend can read it back as the coroutine scope for both launches.
        Coroutine.scope = obj;
        return Coroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invokeSuspend is called directly on the new instance, and unit is returned whatever it
        // yields.
        LoadProfileCoroutine Coroutine = (LoadProfileCoroutine) create((u9.com8) obj, (c9.new_) obj2);
        y8.Byte unit = y8.Byte.a;
        Coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        x5.else_.C(obj);
        u9.com8 coroutineScope = (u9.com8) this.scope;
        ProfileActions profileActions = this.callback;
        UiStateViewModel uiStateViewModel = this.errorHandler;
        // Both collectors get the same callback and error handler. Each flow gets its own
        // coroutine, so a slow one does not hold up the other.
        o8.do_.C(coroutineScope, null, 0, new CollectBlockCoroutine(this.profileFlow, profileActions, uiStateViewModel, null), 3);
        o8.do_.C(coroutineScope, null, 0, new CollectFlowCoroutine(this.nicknamesFlow, profileActions, uiStateViewModel, null), 3);
        return y8.Byte.a;
    }
}

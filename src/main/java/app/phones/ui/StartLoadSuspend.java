package app.phones.ui;

import x9.lpt2;

/**
 * Launches {@link LoadPhonesJob} from within the view-model coroutine scope.
 */
public final class StartLoadSuspend extends e9.nul implements i9.new_ {
    public final PhonesRepository repository;
    public final PhonesViewModel viewModel;
    public final lpt2 ioScope;

    public Object coroutineScope;

    /**
     * ioScope is repository.scope as given by PhonesViewModel, and it is forwarded unchanged to
     * LoadPhonesJob.
     */
    public StartLoadSuspend(lpt2 apiService, PhonesRepository phonesRepository, PhonesViewModel phonesViewModel, c9.new_ continuation2) {
        super(2, continuation2);
        ioScope = apiService;
        repository = phonesRepository;
        viewModel = phonesViewModel;
    }

    /**
     * The coroutine scope argument is kept so that invokeSuspend can hand it on with the job.
     */
    @Override
    public final c9.new_ create(Object obj, c9.new_ continuation) {
        final PhonesRepository repository = this.repository;
        final PhonesViewModel phonesViewModel = this.viewModel;
        StartLoadSuspend startLoadSuspend =
                new
                        StartLoadSuspend(ioScope, repository, phonesViewModel, continuation);
        startLoadSuspend.coroutineScope = obj;
        return startLoadSuspend;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((StartLoadSuspend) create((u9.com8) obj, (c9.new_) obj2))
                .invokeSuspend(y8.Byte.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        final PhonesRepository repository = this.repository;
        final PhonesViewModel phonesViewModel = this.viewModel;
        x5.else_.C(obj);
        final u9.com8 coroutinescope = (u9.com8) this.coroutineScope;
        lpt2 apiService = ioScope;
        PhonesRepository phonesRepository = repository;
        PhonesViewModel phonesViewModel2 = phonesViewModel;
        // Hands a new LoadPhonesJob to o8.do_.C with the scope stored in create, then returns.
        o8.do_.C(coroutinescope,
                null,
                0,
                new LoadPhonesJob(
                        apiService,
                        phonesRepository,
                        phonesViewModel2,
                        null),
                3);
        return y8.Byte.a;
    }
}

package app.download;

import app.App;
import app.AppUtils;
import app.model.Notification2;
import service.DriverService;

import java.util.List;

public final class ResultSyncTask extends e9.nul implements i9.new_ {
    public final DriverService service;
    public final j9.com6 token;
    public final j9.com7 listA;
    public final j9.com7 listB;
    public ResultSyncTask(DriverService service, j9.com6 token, j9.com7 listA, j9.com7 listB, c9.new_ continuation) {
        super(2, continuation);
        this.service=service;
        this.token=token;
        this.listA = listA;
        this.listB = listB;
    }

    @Override
    public final c9.new_ create(Object object, c9.new_ continuation){
        return (new ResultSyncTask(service, token, listA, listB, continuation));
    }
    @Override
    public final Object invoke(Object object, Object object2){
        return ((ResultSyncTask) (create((u9.com8)object, (c9.new_)object2))).invokeSuspend(y8.Byte.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        x5.else_.C(result);
        long tag = token.a;
        long[] hostNums = (long[])listA.a;
        List<Notification2> periods = (List<Notification2>)listB.a;
        DriverService service = this.service;
        // weightTable is cleared on every run, before the tag is checked.
        service.weightTable = false;
        // A tag of 0 only increments cityIndex.
        if(tag==0) {
            App.cityIndex++;
        } else if(tag==App.lastBalanceTime) {
            App.pushHost=hostNums;
            List<Notification2> items = AppUtils.getDropList();
            // The drop list is cleared and then refilled in order. A null periods leaves it empty
            // and increments cityIndex.
            items.clear();
            if(periods==null) App.cityIndex++;
            else {
                for (Notification2 item : periods) {
                    items.add(item);
                }
            }
        }
        return y8.Byte.a;
    }
}

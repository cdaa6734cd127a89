/*
 * Serializes one BaseData and sends it either to Kinesis through the transfer singleton or by HTTP
 * POST through TrackerApi. Each send method returns this, so both can be chained on one helper.
 */
package com.welsavo.chocokinesis.manager;

import com.welsavo.chocokinesis.api.TrackerApi;
import com.welsavo.chocokinesis.model.BaseData;
import com.welsavo.chocokinesis.util.GsonProvider;
import com.google.gson.Gson;

import retrofit2.Response;

import okhttp3.ResponseBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.k;

public class SubmitHelper {

    private BaseData baseData;

    public SubmitHelper(BaseData baseData) {
        this.baseData = baseData;
    }

    /**
     * Requires ChocoTracsferManager to be set up already, which ChocoTrackerManager's constructor
     * does. Before that, getInstance returns null and the call throws.
     */
    public SubmitHelper submitByKinesis() {
        Gson gson = GsonProvider.kinesisGson();
        String jsonStr = gson.toJson(baseData);

        ChocoTracsferManager.getInstance().saveRecord(jsonStr);
        return this;
    }

    /**
     * The body is serialized with GsonProvider.httpGson rather than the Kinesis Gson, so each
     * destination gets its own JSON format.
     */
    public SubmitHelper submitByHttp(String destUrl) {
        TrackerApi.postData(destUrl, GsonProvider.httpGson().toJson(baseData))
                .a(AndroidSchedulers.mainThread())
                .b(new k<Response<ResponseBody>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> responseBodyR) {

                    }
                });

        return this;
    }
}

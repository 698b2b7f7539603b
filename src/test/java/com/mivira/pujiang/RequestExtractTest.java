/*
 * Checks RequestExtract.handleResult on three inputs. The first is the detail for id 16 from the
 * service, which succeeds. The second is id 99, which fails with a message. The third is a null
 * ResponseResult. run() subscribes a TestSubscriber and waits through Host.idleUntil until a
 * completion or an error arrives, because values are delivered on the main thread and need idling.
 */
package com.mivira.pujiang;

import android.accounts.NetworkErrorException;
import android.os.Looper;

import com.mivira.pujiang.model.ResponseResult;
import com.mivira.pujiang.model.ResultMessage;
import com.mivira.pujiang.model.ScenicDetailModel;
import com.mivira.pujiang.net.RequestExtract;
import com.mivira.pujiang.net.exception.ResponseException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Observable;
import rx.observers.TestSubscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** RequestExtract.handleResult: a null wrapper, a successful and a failed result from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RequestExtractTest {

    @Test
    public void handleResultEmitsSuccessOnMainThreadAndFailsOnNullOrFailedResult() {
        Host.start();
        TestSubscriber<ScenicDetailModel> found = run(RequestExtract.service().getScenicDetail("16", "dev")
                .compose(RequestExtract.<ScenicDetailModel>handleResult()));
        found.assertNoErrors();
        assertTrue(found.getOnNextEvents().get(0).isSuccess());
        // The value must reach the subscriber on the main looper's thread.
        assertEquals(Looper.getMainLooper().getThread(), found.getLastSeenThread());

        TestSubscriber<ScenicDetailModel> unknown = run(RequestExtract.service().getScenicDetail("99", "dev")
                .compose(RequestExtract.<ScenicDetailModel>handleResult()));
        unknown.assertError(ResponseException.class);
        // The failed result's message becomes the ResponseException message, and no value is
        // emitted.
        assertEquals("no scenic with id 99", unknown.getOnErrorEvents().get(0).getMessage());
        unknown.assertNoValues();

        TestSubscriber<ResultMessage> none = run(Observable.just((ResponseResult<ResultMessage>) null)
                .compose(RequestExtract.<ResultMessage>handleResult()));
        // A null wrapper must end in NetworkErrorException.
        none.assertError(NetworkErrorException.class);
    }

    private static <T> TestSubscriber<T> run(Observable<T> observable) {
        TestSubscriber<T> subscriber = new TestSubscriber<>();
        observable.subscribe(subscriber);
        // The assert fails if Host.idleUntil returns false, that is, if neither a completion nor
        // an error arrived.
        assertTrue(Host.idleUntil(() -> !subscriber.getOnCompletedEvents().isEmpty()
                || !subscriber.getOnErrorEvents().isEmpty()));
        return subscriber;
    }
}

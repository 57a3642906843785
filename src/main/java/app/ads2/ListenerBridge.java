/*
 * One listener type serving four callback roles, each of which casts target to the type it
 * expects. Paid events need an AppOpenAdAdapter, LiveData changes and task successes need a
 * Function1, and task continuations need a TaskCompletionSource. A target of the wrong type fails
 * with ClassCastException when the callback fires.
 */
package app.ads2;

import androidx.lifecycle.Observer;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import kotlin.jvm.functions.Function1;

public final class ListenerBridge
        implements OnPaidEventListener,
        Observer,
        Continuation,
        OnSuccessListener {
    public final Object target;

    @Override
    public void onPaidEvent(AdValue adValue) {
        AppOpenAdAdapter adAdapter = (AppOpenAdAdapter) this.target;
        // The ad source id is looked up only while empty; if any link in the response chain is
        // null it stays empty and is retried on the next paid event.
        if (adAdapter.adSourceId.length() == 0) {
            AppOpenAd appOpenAd = adAdapter.appOpenAd;
            ResponseInfo responseInfo;
            AdapterResponseInfo loadedAdapterResponseInfo;
            String adSourceId;
            if (appOpenAd == null || (responseInfo = appOpenAd.getResponseInfo()) == null
                    || (loadedAdapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo()) == null
                    || (adSourceId = loadedAdapterResponseInfo.getAdSourceId()) == null) {
                adSourceId = "";
            }
            adAdapter.adSourceId = adSourceId;
        }
        PriceInfo priceInfo = AdSdkState.fromAdValue(adValue, adAdapter.adSourceId);
        // Metrics are only recorded when a positive bid was parsed at load time.
        if (adAdapter.minRevenue > 1.0E-9) {
            double revenue = priceInfo.amount;
            double bucket;
            // Round the revenue down to a price bucket; wider steps for higher values
            if (revenue >= 80.0) {
                bucket = (int) (revenue / 10) * 10;
            } else if (revenue >= 40.0) {
                bucket = (int) (revenue / 5) * 5;
            } else if (revenue >= 24.0) {
                bucket = (int) (revenue / 4) * 4;
            } else if (revenue >= 9.0) {
                bucket = (int) (revenue / 3) * 3;
            } else if (revenue >= 5.0) {
                bucket = (int) revenue;
            } else {
                bucket = 0.5 * (int) (revenue / 0.5);
            }
            // Buckets below 0.01 count as 0.01. Example: revenue 27.5 falls in the 24 to 40 band,
            // (int)(27.5 / 4) = 6, bucket 24; revenue 3.7 gives 0.5 * 7 = 3.5. When the bucket
            // differs from lastPrice, the raw revenue is recorded, not the bucket.
            if ((bucket < 0.01 ? 0.01 : bucket) != adAdapter.lastPrice) {
                MetricStore.INSTANCE.addShow(revenue, adAdapter.adUnitId);
            }
        }
        // The price info is passed on whether or not a metric was recorded.
        adAdapter.notifyInfo(priceInfo);
    }

    @Override
    public void onChanged(Object object) {
        ((Function1) this.target).invoke(object);
    }

    @Override
    public void onSuccess(Object object) {
        ((Function1) this.target).invoke(object);
    }

    @Override
    public Object then(Task task) {
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.target;
        if (task.isSuccessful()) {
            taskCompletionSource.trySetResult(task.getResult());
        } else if (task.getException() != null) {
            taskCompletionSource.trySetException(task.getException());
        }
        return null;
    }

    public ListenerBridge(Object target) {
        this.target = target;
    }
}

// Stand-in for the Braintree SDK 3.x (a payment host that cannot run here): only the members the app
// calls. It never reaches a payment service; every payment it starts answers cancelled.
package com.braintreepayments.api;

import androidx.appcompat.app.AppCompatActivity;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeListener;
import java.util.ArrayList;
import java.util.List;

public class BraintreeFragment {
    private final List<BraintreeListener> listeners = new ArrayList<>();

    /**
     * Ignores both arguments and throws nothing. The SDK adds a fragment to the activity and
     * throws InvalidArgumentException for an invalid authorization.
     */
    public static BraintreeFragment newInstance(AppCompatActivity activity, String authorization) {
        return new BraintreeFragment();
    }

    public <T extends BraintreeListener> void addListener(T listener) {
        listeners.add(listener);
    }

    public <T extends BraintreeListener> void removeListener(T listener) {
        listeners.remove(listener);
    }

    void postCancelCallback(int requestCode) {
        for (BraintreeListener l : new ArrayList<>(listeners)) {
            if (l instanceof BraintreeCancelListener) ((BraintreeCancelListener) l).onCancel(requestCode);
        }
    }
}

/*
 * Entry point for payments: each startPaymentAPI call builds and shows a new payment web dialog
 * for the given model and translates its events. Page results become calls on the registered
 * PayAPIListener plus a short toast, so setPayListener must be called before a result arrives.
 */
package com.dorvenix.zjhysdk.Pay;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.dorvenix.zjhysdk.R;

public class PayAPI {

    private PaymentWebView paymentWebView;
    private Context my_context;
    private PayAPIListener payAPIListener = null;

    private PayAPI(){}

    /**
     * Holder-class idiom: INSTANCE is created on the first call, and JVM class initialization
     * makes that happen only once.
     */
    public static PayAPI getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private Object readResolve() {
        return getInstance();
    }

    private static class SingletonHolder {
        static final PayAPI INSTANCE = new PayAPI();
    }

    public void startPaymentAPI(final Context context , PayModel payModel){

        this.my_context = context;
        paymentWebView = new PaymentWebView(context,payModel);
        paymentWebView.setPaymentViewListener(new PaymentWebView.onPaymentViewListener() {
            @Override
            public void onClick(View view) {

                // The back button re-posts the payment form. The only other wired id, the close
                // button, closes the dialog.
                if(view.getId() == R.id.sdk_payment_back){
                    paymentWebView.payAction();
                }else{
                    paymentWebView.dismiss();
                }
            }

            @Override
            public void paymentResult(String result) {

                // Only the exact string "0" counts as success, and any other value, null included,
                // is reported as failure.
                if("0".equals(result)){
                    payAPIListener.paymentSuccess();
                    Toast.makeText(context,"支付成功",Toast.LENGTH_SHORT).show();
                }else{
                    payAPIListener.paymentFailed();
                    Toast.makeText(context,"支付失败",Toast.LENGTH_SHORT).show();
                }
            }
        });
        paymentWebView.show();
    }

    public void setPayListener(PayAPIListener payListener) {
        this.payAPIListener = payListener;
    }

    public interface PayAPIListener{

        void paymentSuccess();

        void paymentFailed();
    }
}

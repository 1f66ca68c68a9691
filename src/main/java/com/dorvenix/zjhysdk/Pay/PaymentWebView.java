/*
 * Shows a near-full-screen dialog whose WebView posts the purchase parameters to a payment page
 * and relays the page's outcome. The constructor flattens the PayModel into a URL-encoded form
 * string, posts it at once, hands payment-app links to other apps and displays the dialog. The
 * page reports back through the androidJS bridge, and the back and close buttons go to the same
 * onPaymentViewListener, which PayAPI sets right after construction.
 */
package com.dorvenix.zjhysdk.Pay;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorvenix.zjhysdk.Help.ShareFun;
import com.dorvenix.zjhysdk.R;

import java.util.HashMap;
import java.util.Map;

public class PaymentWebView extends AlertDialog {

    /**
     * Starts empty, so if objectToMap throws, the form still carries appid and openid.
     */
    private HashMap<String,String> params_map = new HashMap<>();
    /**
     * Form body reused by every payAction call, so a retry posts exactly the same fields.
     */
    private String params_str;
    private WebView webView;
    private onPaymentViewListener paymentViewListener;

    private Context context;
    private AlertDialog.Builder builder;
    private AlertDialog alertDialog;
    private View view;

    protected PaymentWebView(final Context context,PayModel payModel) {
        super(context);
        this.context = context;
        builder = new AlertDialog.Builder(context);

        final LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.sdk_paywebview_dialog,null);

        view.findViewById(R.id.sdk_payment_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentViewListener.onClick(v);
            }
        });
        view.findViewById(R.id.sdk_payment_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentViewListener.onClick(v);
            }
        });

        webView = view.findViewById(R.id.sdk_webview);
        // Page scripts reach AndroidToJS as androidJS, which works only because JavaScript is
        // enabled below.
        webView.addJavascriptInterface(new AndroidToJS(), "androidJS");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        setDetail(payModel);
        payAction();

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // The WebView cannot open app-scheme links, so they go to the system as a view
                    // intent. If no app can take them, startActivity throws and the catch returns
                    // false.
                    if(url.startsWith("weixin://") || url.startsWith("alipays://")){
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(intent);
                        return true;
                    }else if(url.startsWith("https://wx.tenpay")){
                        Map<String, String> extraHeaders = new HashMap<>();
                        extraHeaders.put("Referer", "https://dev.paysdk.example");
                        view.loadUrl(url,extraHeaders);
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }
                // Every other link loads in this same view instead of an external browser.
                view.loadUrl(url);
                return true;
            }
        });

        builder.setView(view);
        builder.setCancelable(false);
        builder.create();
        alertDialog = builder.show();
        // Full screen width, and screen height less 60 raw pixels, not dp.
        alertDialog.getWindow().setLayout(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels - 60);
    }

    public void show() {
        alertDialog.show();
    }

    public void dismiss(){
        alertDialog.dismiss();
    }

    /**
     * Fills params_map from the model, then adds or overwrites appid and openid from stored data
     * and caches the encoded string.
     */
    private void setDetail(PayModel payModel){

        try {
            params_map = ShareFun.objectToMap(payModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params_map.put("appid", ShareFun.readData(context,"appid"));
        params_map.put("openid",ShareFun.readData(context,"openid"));

        params_str = mapToString(params_map);
    }

    /**
     * Joins entries as key=value pairs with &, percent-encoding only the values. Example: {a=1,
     * b=x y} gives "a=1&b=x%20y", in HashMap order, which is not fixed. The substring cuts the
     * trailing &, and a null or empty map gives "".
     */
    private String mapToString(Map<String, String> map){
        StringBuilder result_str = new StringBuilder();
        if (map != null && !map.isEmpty()) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                result_str.append(entry.getKey()).append("=").append(Uri.encode(entry.getValue())).append("&");
            }
            return result_str.toString().substring(0,result_str.length() - 1);
        }else{
            return "";
        }
    }

    class AndroidToJS {

        @JavascriptInterface
        public void paymentResult(String result){
            // "10086" from the page only closes the dialog
            if(result.equals("10086")){
                dismiss();
            }else{
                paymentViewListener.paymentResult(result);
                System.out.println("完成完成完成完成" + result);
            }
        }
    }

    public void payAction(){
        // Sends the cached form string as the POST body and loads the response in the same view.
        webView.postUrl("https://dev.paysdk.example/cash/view/pay.html",params_str.getBytes());
    }

    public void setPaymentViewListener(onPaymentViewListener onPaymentViewListener) {
        paymentViewListener = onPaymentViewListener;
    }

    public interface onPaymentViewListener{

        void onClick(View v);
        void paymentResult(String result);
    }
}

/*
 * Static bridge entry points that the JavaScript side calls by class and method name; each one
 * reports back through ExportJavaFunction.CallBackToJS under its own method name. Most methods
 * take a JSON string and read required keys with getString, which throws JSONException if a key is
 * missing. That exception is caught and only printed, so on bad input JS gets no callback at all.
 * Every SDK call uses the shared JSBridge.mMainActivity, which must already be set. Login and
 * payment are started on the UI thread and answer later from SDK listeners, while the other calls
 * report as soon as the SDK call returns.
 */
package jhhy.miaomiao;

import com.dorvenix.app.statisticssdk.StatisticsClass;
import com.dorvenix.zjhysdk.Login.LoginAPI;
import com.dorvenix.zjhysdk.Pay.PayAPI;
import com.dorvenix.zjhysdk.Pay.PayModel;
import com.dorvenix.zjhysdk.SDKRegister;

import demo.JSBridge;

import layaair.game.browser.ExportJavaFunction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state; all results reach JS asynchronously through callbacks rather than return values.
 */
public class IAPTool {

	/**
	 * Round-trip check for the bridge: calling it with "abc" sends "Hello From Java abc" to the
	 * "test" callback.
	 */
	static public void test(String text) {
		String buffer = "Hello From Java " + text;
		ExportJavaFunction.CallBackToJS(IAPTool.class, "test", buffer);
	}
	
	/**
	 * Requires the keys appid, key and source, and reports the Boolean returned by account SDK
	 * registration.
	 */
	static public void initializeAccountSDK(String dataStr) {
		JSONObject data;
	     try {
			data = new JSONObject(dataStr);
			String appID = data.getString("appid");
		    String appKey = data.getString("key");
		    String channelName = data.getString("source");
		    // Called only for its side effect; the login singleton it returns is discarded before
		    // registration.
		    LoginAPI.getInstance();
		    Boolean regResult = SDKRegister.getInstance().registerSDK(JSBridge.mMainActivity, appID, appKey, channelName);
		    ExportJavaFunction.CallBackToJS(IAPTool.class, "initializeAccountSDK", regResult);
	     } catch (JSONException e) {
	    	 e.printStackTrace(); 
	     }
	}
	
	/**
	 * A parse failure is only logged here, so login still starts whatever the argument holds.
	 */
	static public void loginAPI(String dataStr) {
		JSONObject data;
	     try {
			data = new JSONObject(dataStr);
	     } catch (JSONException e) {
	    	 e.printStackTrace(); 
	     }
	     
	     // The login UI is started on the main thread; this method returns at once, and JS hears
	     // back only through the listener.
	     JSBridge.mMainActivity.runOnUiThread(new Runnable() {
	    	 
	    	 @Override
	    	 public void run() {
	    	 	LoginAPI loginApiInst = LoginAPI.getInstance();
	    		// The listener is installed before startLogin. Only loginSuccess is overridden, so
	    		// JS receives true on success and no callback otherwise.
	    		loginApiInst.setLoginListener(new LoginAPI.LoginAPIListener() {
	    			@Override
	    			public void loginSuccess(String t) {
	    				ExportJavaFunction.CallBackToJS(IAPTool.class, "loginAPI", true);
	    			}
	    		});
	    		loginApiInst.startLogin(JSBridge.mMainActivity);
	     	}
	     });	
	}
	
	/**
	 * Runs on the calling thread and reports true as soon as the SDK's signOut call returns.
	 */
	static public void signOut(String dataStr) {
		JSONObject data;
	     try {
			data = new JSONObject(dataStr);
	     } catch (JSONException e) {
	    	 e.printStackTrace(); 
	     }
	     
	     LoginAPI loginApiInst = LoginAPI.getInstance();
	     loginApiInst.signOut(JSBridge.mMainActivity); 
	     ExportJavaFunction.CallBackToJS(IAPTool.class, "signOut", true);
	}
	
	/**
	 * Passes whatever getOpenId returns for the main activity straight to the "getOpenID"
	 * callback.
	 */
	static public void getOpenID(String dataStr) {
		JSONObject data;
	     try {
			data = new JSONObject(dataStr);
	     } catch (JSONException e) {
	    	 e.printStackTrace(); 
	     }
	    LoginAPI loginApiInst = LoginAPI.getInstance();
	    String openID = loginApiInst.getOpenId(JSBridge.mMainActivity);
	    ExportJavaFunction.CallBackToJS(IAPTool.class, "getOpenID", openID);
	}
	
	/**
	 * Reports the literal string held in token; nothing is read from the login SDK.
	 */
	static public void getToken(String dataStr) {
		JSONObject data;
	     try {
			data = new JSONObject(dataStr);
	     } catch (JSONException e) {
	    	 e.printStackTrace(); 
	     }
	     String token ="I'm a token";
	    ExportJavaFunction.CallBackToJS(IAPTool.class, "getToken", token);
	}
	
	/**
	 * Requires six keys (good_id, attach, server_id, role_id, notify_url, source). If any one is
	 * missing, no payment starts and no callback is sent.
	 */
	static public void payAPI(String dataStr) {
		JSONObject data;
	     try {
			data = new JSONObject(dataStr);
	     
		    String good_id = data.getString("good_id");
		    String attach = data.getString("attach");
		    String server_id = data.getString("server_id");
		    String role_id = data.getString("role_id");
		    String notify_url = data.getString("notify_url");
		    String source = data.getString("source");
		
		    // Each JSON field is copied one to one into the PayModel handed to the payment SDK.
		    PayModel payModel=new PayModel();
		    payModel.setRole_id(role_id);
		    payModel.setGood_id(good_id);
		    payModel.setServer_id(server_id);
		    payModel.setSource(source);
		    payModel.setAttach(attach);
		    payModel.setNotify_url(notify_url); 
		    // The instance and the model are captured by the anonymous Runnable below, so they are
		    // not reassigned after this point.
		    PayAPI payAPIInst = PayAPI.getInstance();
		    // Like loginAPI, the payment page is opened on the main thread, because this bridge
		    // method may be invoked from a non-UI thread.
		    JSBridge.mMainActivity.runOnUiThread(new Runnable() {
		    	@Override
		    	public void run() {
		    		payAPIInst.startPaymentAPI(JSBridge.mMainActivity, payModel);
		    		// The listener is registered in the same UI-thread run that opens the payment
		    		// page.
		    		payAPIInst.setPayListener(new PayAPI.PayAPIListener() {
		    		@Override
		    		public void paymentSuccess() {
		    			// Payment outcomes are reported as numbers, 0 for success and -1 for
		    			// failure, unlike the true flag used by the other methods.
		    			ExportJavaFunction.CallBackToJS(IAPTool.class, "payAPI", 0);
		    		}
		    		@Override
		    		public void paymentFailed() {
		    			ExportJavaFunction.CallBackToJS(IAPTool.class, "payAPI", -1);
		    		}
		    		});
		    	}
		    });
	    } catch (JSONException e) {
	    	e.printStackTrace(); 
	    }
	}
	
	/**
	 * The source key must be present for parsing to succeed, but only appid and key are passed to
	 * the statistics registration.
	 */
	static public void initializeStatisticSDK(String dataStr) {
		JSONObject data;
	     try {
			data = new JSONObject(dataStr);
			String appID = data.getString("appid");
		    String appKey = data.getString("key");
		    String channelName = data.getString("source");
		    Boolean regResult = StatisticsClass.getInstance().registerSDK(JSBridge.mMainActivity, appID, appKey);
		    ExportJavaFunction.CallBackToJS(IAPTool.class, "initializeStatisticSDK", regResult);
	     } catch (JSONException e) {
	    	 e.printStackTrace(); 
	     }
	}
	
	/**
	 * Takes no arguments; it records the install action and then reports true.
	 */
	static public void statInstall() {
	  	StatisticsClass.getInstance().setInstallAction(JSBridge.mMainActivity);
	    ExportJavaFunction.CallBackToJS(IAPTool.class, "statInstall", true);
	}
	
	/**
	 * Reads the six role and user fields that all the stat methods share and passes them in a
	 * fixed order. True is sent only after the statistics call returns.
	 */
	static public void statLogin(String dataStr) {
		JSONObject data;
	     try {
			data = new JSONObject(dataStr);
			String role_id= data.getString("role_id");
		    String role_nickname = data.getString("role_nickname");
		    String role_level = data.getString("role_level");
		    String role_server_id = data.getString("role_server_id");
		    String user_platform = data.getString("user_platform");
		    String user_platform_uid = data.getString("user_platform_uid");
		    StatisticsClass.getInstance().setLoginAction(JSBridge.mMainActivity,role_id,role_nickname,role_level,role_server_id,user_platform,user_platform_uid);
		    ExportJavaFunction.CallBackToJS(IAPTool.class, "statLogin", true);
	     } catch (JSONException e) {
	    	 e.printStackTrace(); 
	     }
	}
	/**
	 * Uses the same six fields in the same order as statLogin and records a level event.
	 */
	static public void statLevel(String dataStr) {
		JSONObject data;
	     try {
			data = new JSONObject(dataStr);
			String role_id= data.getString("role_id");
		    String role_nickname = data.getString("role_nickname");
		    String role_level = data.getString("role_level");
		    String role_server_id = data.getString("role_server_id");
		    String user_platform = data.getString("user_platform");
		    String user_platform_uid = data.getString("user_platform_uid");
		    StatisticsClass.getInstance().setLevelAction(JSBridge.mMainActivity,role_id,role_nickname,role_level,role_server_id,user_platform,user_platform_uid);	    
		    ExportJavaFunction.CallBackToJS(IAPTool.class, "statLevel", true);
	     } catch (JSONException e) {
	    	 e.printStackTrace(); 
	     }
	}
	/**
	 * Uses the same six fields and records an exit event.
	 */
	static public void statExit(String dataStr) {
		JSONObject data;
	     try {
			data = new JSONObject(dataStr);
			String role_id= data.getString("role_id");
		    String role_nickname = data.getString("role_nickname");
		    String role_level = data.getString("role_level");
		    String role_server_id = data.getString("role_server_id");
		    String user_platform = data.getString("user_platform");
		    String user_platform_uid = data.getString("user_platform_uid");
		    StatisticsClass.getInstance().setExitAction(JSBridge.mMainActivity,role_id,role_nickname,role_level,role_server_id,user_platform,user_platform_uid);
		    ExportJavaFunction.CallBackToJS(IAPTool.class, "statExit", true);
	     } catch (JSONException e) {
	    	 e.printStackTrace(); 
	     }
	}
	/**
	 * Adds amount, source, subject and payment after the six shared fields, all read as strings,
	 * in the order setRechargeAction takes them.
	 */
	static public void statRechargeWithAmount(String dataStr) {
		JSONObject data;
	     try {
			data = new JSONObject(dataStr);
			String role_id= data.getString("role_id");
		    String role_nickname = data.getString("role_nickname");
		    String role_level = data.getString("role_level");
		    String role_server_id = data.getString("role_server_id");
		    String user_platform = data.getString("user_platform");
		    String user_platform_uid = data.getString("user_platform_uid");
		    String amount = data.getString("amount");
		    String source = data.getString("source");
		    String subject = data.getString("subject");
		    String payment = data.getString("payment");
		    StatisticsClass.getInstance().setRechargeAction(JSBridge.mMainActivity,role_id,role_nickname,role_level,role_server_id,user_platform,user_platform_uid,amount,source,subject,payment);
		    ExportJavaFunction.CallBackToJS(IAPTool.class, "statRechargeWithAmount", true);
	     } catch (JSONException e) {
	    	 e.printStackTrace(); 
	     }
	}
	
	/**
	 * Adds code, source and type after the six shared fields.
	 */
	static public void statPackageWithCode(String dataStr) {
		JSONObject data;
	     try {
			data = new JSONObject(dataStr);
			String role_id= data.getString("role_id");
		    String role_nickname = data.getString("role_nickname");
		    String role_level = data.getString("role_level");
		    String role_server_id = data.getString("role_server_id");
		    String user_platform = data.getString("user_platform");
		    String user_platform_uid = data.getString("user_platform_uid");
		    String code = data.getString("code");
		    String source = data.getString("source");
		    String type = data.getString("type");
		    StatisticsClass.getInstance().setPackageAction(JSBridge.mMainActivity,role_id,role_nickname,role_level,role_server_id,user_platform,user_platform_uid,code,source,type);
		    ExportJavaFunction.CallBackToJS(IAPTool.class, "statPackageWithCode", true);
	     } catch (JSONException e) {
	    	 e.printStackTrace(); 
	     }
	}
	
	/**
	 * Adds mapid and status after the six shared fields.
	 */
	static public void statMapWithMapid(String dataStr) {
		JSONObject data;
	     try {
			data = new JSONObject(dataStr);
			String role_id= data.getString("role_id");
		    String role_nickname = data.getString("role_nickname");
		    String role_level = data.getString("role_level");
		    String role_server_id = data.getString("role_server_id");
		    String user_platform = data.getString("user_platform");
		    String user_platform_uid = data.getString("user_platform_uid");
		    String mapid = data.getString("mapid");
		    String status = data.getString("status");
		    StatisticsClass.getInstance().setMapAction(JSBridge.mMainActivity,role_id,role_nickname,role_level,role_server_id,user_platform,user_platform_uid,mapid,status);
		    ExportJavaFunction.CallBackToJS(IAPTool.class, "statMapWithMapid", true);
	     } catch (JSONException e) {
	    	 e.printStackTrace(); 
	     }
	}
	
	/**
	 * Uses exactly the six shared fields. The nickname is just one of them, not a separate
	 * argument.
	 */
	static public void statUpdateWithNickName(String dataStr) {
		JSONObject data;
	     try {
			data = new JSONObject(dataStr);
			String role_id= data.getString("role_id");
		    String role_nickname = data.getString("role_nickname");
		    String role_level = data.getString("role_level");
		    String role_server_id = data.getString("role_server_id");
		    String user_platform = data.getString("user_platform");
		    String user_platform_uid = data.getString("user_platform_uid");
		    StatisticsClass.getInstance().setUpdateAction(JSBridge.mMainActivity,role_id,role_nickname,role_level,role_server_id,user_platform,user_platform_uid);
		    ExportJavaFunction.CallBackToJS(IAPTool.class, "statUpdateWithNickName", true);
	     } catch (JSONException e) {
	    	 e.printStackTrace(); 
	     }
	}
	
	/**
	 * Reports true once the JSON parses and product_id is present. No purchase flow is started
	 * here; PayAPI is only invoked from payAPI.
	 */
	static public void requestIAP(String dataStr) {
       JSONObject data = null;
	   String product_id = null;
       try {
			data = new JSONObject(dataStr);
			// If product_id is missing, getString throws and the callback on the next line is
			// skipped.
			product_id = data.getString("product_id");
			ExportJavaFunction.CallBackToJS(IAPTool.class, "requestIAP", true);
	   } catch (JSONException e) {
	    	 e.printStackTrace(); 
	   }
	}
}

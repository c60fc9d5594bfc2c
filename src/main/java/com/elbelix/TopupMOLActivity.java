/*
 * Maps the item ID in OrderInfo to a USD price, creates an order on a worker thread, then pays it
 * through the MOL SDK by PIN or by wallet. The worker posts the order JSON to orderHandler on the
 * main thread, where state "1" sends the returned message to ToMOL as the order number. The MOL
 * listener's result bundle goes to HandleResult. GoTo then uses OrderInfo's do-action either to
 * report to the game's topup callback or to return to the SDK topup screen.
 */
package com.elbelix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.mol.payment.MOLPayment;
import com.mol.payment.PaymentListener;
import com.elbelix.internal.CallbackListener;
import com.elbelix.internal.Topup;
import com.elbelix.model.AppStore;
import com.elbelix.model.GraphObject;
import com.elbelix.model.LoginInfo;
import com.elbelix.model.OrderInfo;
import com.elbelix.model.XiXiUser;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class TopupMOLActivity extends Activity
{
	private String MOL_ApplicationCode ="YOUR_MOL_APPLICATION_CODE";
	private String MOL_SecretKey = "YOUR_MOL_SECRET_KEY";
	/**
	 * Prices used by the mapping in onCreate; an item ID outside that mapping is used directly as
	 * an index, e.g. ID 2 gives "9.99".
	 */
	private String TopupMoney[] = {"0.99","4.99","9.99","19.99","49.99","99.99","5.99","29.99","14.99","8.99"};
	private String sItemMoney = "";
	/**
	 * Session and account IDs are read once when the activity is constructed.
	 */
	private String sSessionID = LoginInfo.getInstance().getLoginSessionID();
	private String sResult = "";
	private String sNAccountID = LoginInfo.getInstance().getLoginAccountID();
	private ProgressDialog pd = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.com_elbelix_topupmol);
		
		final int iPayType = XiXiUser.getInstance().getTopupType();
		OrderInfo.getInstance().setPayType(String.valueOf(iPayType));
		
		// BuyItem must hold an integer item ID here; it is overwritten with the price string
		// below, so afterwards it holds the price, not the ID.
		int iItemID = Integer.parseInt(OrderInfo.getInstance().getBuyItem());
		Log.v("molstore", "molstore-itemid="+iItemID);
		
		// Some IDs get a price only for one game ID, e.g. 280 maps to "14.99" only for game 57;
		// otherwise sItemMoney stays empty.
		if(iItemID == 60)
		{
			sItemMoney = TopupMoney[0];
		}else if(iItemID == 280)
		{
			if(ElbeLix.getInstance().getGameID() == 57)
			{
				sItemMoney = TopupMoney[8];
			}
		}else if(iItemID == 300)
		{
			if(ElbeLix.getInstance().getGameID() == 53)
			{
				sItemMoney = TopupMoney[6];
			}else
			{
				sItemMoney = TopupMoney[1];
			}
		}else if(iItemID == 360)
		{
			if(ElbeLix.getInstance().getGameID() == 61)
			{
				sItemMoney = TopupMoney[6];
			}
		}else if(iItemID == 600)
		{
			sItemMoney = TopupMoney[2];
		}else if(iItemID == 1200)
		{
			sItemMoney = TopupMoney[3];
		}else if(iItemID == 3000)
		{
			sItemMoney = TopupMoney[4];
		}else if(iItemID == 6000)
		{
			sItemMoney = TopupMoney[5];
		}else if(iItemID == 900)
		{
			sItemMoney = TopupMoney[6];
		}else if(iItemID == 1500)
		{
			if(ElbeLix.getInstance().getGameID() == 47)
			{
				sItemMoney = TopupMoney[9];
			}
		}else
		{
			sItemMoney = TopupMoney[iItemID];
		}
		Log.v("molstore", "molstore-money="+sItemMoney);			
		// A wallet payment needs a price, so an unmapped item ends the flow as a failed purchase;
		// a PIN payment goes on with an empty price.
		if(iPayType == AppStore.TOPUP_PAY_MOL_WALLET && sItemMoney.equals(""))
		{
			GoTo(false);
			return;
		}
		OrderInfo.getInstance().setBuyItem(sItemMoney);
		
		// Order creation runs off the main thread, and its result returns through orderHandler.
		new Thread()
		{
			public void run() 
			{
				Looper.prepare();
				// PIN payments set CheckMoney to "false" and every other type to "true" before the
				// order is created.
				if(iPayType == AppStore.TOPUP_PAY_MOL_PIN)
				{
					OrderInfo.getInstance().setCheckMoney("false");
				}else
				{
					OrderInfo.getInstance().setCheckMoney("true");
				}
				Topup clsTopup = new Topup();
				
				String sResultJson = clsTopup.TopupCreateOrder();
				Message msg = orderHandler.obtainMessage();
				msg.obj = sResultJson;
				// what = 1 marks an order-creation result; handleMessage also handles 2.
				msg.what = 1;
				orderHandler.sendMessage(msg);
				Looper.myLooper().quit();
				Looper.loop();
			}
		}.start();
	}
	
	Handler orderHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			String sMessage = "";
			String sState = ""; 
			boolean isbuy = false;
			try
			{
				// A parse failure leaves message and state empty, so case 1 then shows an empty
				// toast.
				JSONTokener jsonParser = new JSONTokener(msg.obj.toString());
				JSONObject orderresult = new JSONObject(jsonParser);
				sMessage = orderresult.getString("message");
				sState =  orderresult.getString("state");
				Log.v("MOLtopup", "MOLtopup:state="+sState);
				
			} catch (JSONException ex) 
			{
				Log.v("JSONException", "tests#"+ ex);
			}
			switch(msg.what)
			{
				case 1:
					// Any state other than "1" shows the decoded server message; on "1" the
					// message is used as the order number.
					if(!sState.equals("1"))
					{
						Toast toast = Toast.makeText(getApplicationContext(), URLDecoder.decode(sMessage), Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}else
					{
						ToMOL(sMessage);
					}
				break;
				// what = 2 reports a finished purchase and ends through GoTo; the worker in
				// onCreate sends only 1.
				case 2:
					if(sState.equals("1"))
					{
						isbuy = true;
					}
					Toast toast = Toast.makeText(getApplicationContext(), URLDecoder.decode(sMessage), Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();	
					GoTo(isbuy);
					
				break;
				default:
					
				break;
			}
		}
	};
	
	private void GoTo(boolean isBuy)
	{
		OrderInfo orderinfo = OrderInfo.getInstance();
		Log.v("topuppaypal", "doaction="+orderinfo.getDoAction());
		// -1 notifies the game's topup callback and resets the action to 0; 1 returns to the SDK
		// topup screen; any other value leaves this activity open.
		switch(orderinfo.getDoAction())
		{
			// topup started from a game callback
			case -1:
				CallbackListener.TopupCallback topupcallback = GraphObject.getInstance().getTopupCallback();
				topupcallback.onComplete(isBuy);
				OrderInfo.getInstance().setDoAction(0);
				finish();
			break;
			// topup started from inside the SDK
			case 1:
				ElbeLix.getInstance().ToTopup();
				finish();
			break;
			default:
			break;
		}		
	}
	
	private void ToMOL(String OrderNo)
	{
		// Live mode; the secret key and application code are handed to the MOLPayment constructor.
		MOLPayment.setTestMode(false);
		MOLPayment molPayment = new MOLPayment(this, MOL_SecretKey, MOL_ApplicationCode);
		Bundle bundle = new Bundle();
	    bundle.putString("referenceId", OrderNo);
	    if(XiXiUser.getInstance().getTopupType() == AppStore.TOPUP_PAY_MOL_PIN)
	    {		
	        bundle.putString("customerId", sNAccountID);
			try
			{
				 molPayment.pinPay(this, bundle, new PaymentListener() {
						 public void onBack(int resultCode, Bundle resultBundle) {
						  //result info will be received here
						  HandleResult(resultBundle);
		
						 }
						});
			}catch(Exception ex)
			{
				showInfo(ex.toString());
			}
	    }else if(XiXiUser.getInstance().getTopupType() == AppStore.TOPUP_PAY_MOL_WALLET)
	    {
	        // Converts the USD price to hundredths; the int cast drops any fraction left by
	        // floating-point multiplication.
	        double dAmount = Double.parseDouble(sItemMoney)* 100;
	        int iAmount = (int)dAmount;
	        Log.v("mol_wallet", "molstore-amount="+iAmount);

	    	bundle.putInt("amount",iAmount);
	    	bundle.putString("currencyCode","USD"); 
	    	bundle.putString("customerId", sNAccountID);
		    try
			{
	    		molPayment.walletPay(this, bundle, new PaymentListener() {
		    	public void onBack(int resultCode, Bundle resultBundle) {
		    	HandleResult(resultBundle);
		    	}
		    	});
			 }catch(Exception ex)
			{
				 showInfo(ex.toString());
			}
	    }
	}

	private void HandleResult(Bundle bundleResult)
	{
		Boolean isSuccess = false; 
		String sResult = bundleResult.getString("result");
		String sResultInfo = bundleResult.getString("resultInfo");
		Log.v("molstore", "molstore-result="+sResult+"|resultinfo="+sResultInfo);
		// Only result code A10000 counts as success; every other result, including a missing one,
		// reports a failed purchase.
		if("A10000".equals(sResult))
		{
			isSuccess = true;
		}
		Toast.makeText(this, sResultInfo, Toast.LENGTH_LONG).show();
		GoTo(isSuccess);
	}

	private void showInfo(String message)
	{
		// Shows exceptions thrown while starting a payment; the activity stays open afterwards.
		new AlertDialog.Builder(this).setTitle("Payment Result").setMessage(message).setPositiveButton("OK", null).show();
	}
}

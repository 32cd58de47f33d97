/*
 * Receives the WeChat Pay result and routes the user to MyRechargeOkActivity with a title, message
 * and source code, or closes on cancel. onCreate and onNewIntent both hand the incoming intent to
 * the WeChat API, which calls back onReq or onResp on this activity. onResp reads the payment's
 * extData: a two-character prefix selects a recharge source and the rest is the amount, while a
 * few whole-string values select VIP or bill screens.
 */
package com.example.spiderrental.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.example.spiderrental.R;
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.MyRechargeOkActivity;
import com.example.spiderrental.Util.SPCommon;
import com.example.spiderrental.Util.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private static final String TAG = WXPayEntryActivity.class.getSimpleName();

    /**
     * Created in onCreate and reused by onNewIntent, so onNewIntent relies on onCreate having run
     * first.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_pay);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

        // Dispatches the launching intent to onReq or onResp on this handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.e(TAG, "onNewIntent: ");
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this delivery, not the one from
        // onCreate.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.e(TAG, "onReq: ");
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e(TAG, "BaseResp: ");
        // Only 0 (success) and -2 (cancel) are handled; any other code leaves the activity as it
        // is.
        if (resp.errCode == 0) {
            String extData = ((PayResp) resp).extData;
            // The prefix and remainder split the extData, e.g. "2_100" gives ext "2_" and money
            // "100", which the branch below sends as from "2".
            String ext = extData.substring(0, 2);
            String money = extData.substring(2);
            // The four prefix branches build the same recharge bundle and differ only in the
            // "from" value, which is the prefix digit.
            if(ext.equals("4_")){
                Bundle bundle = new Bundle();
                bundle.putString("Tlt", "充值");
                bundle.putString("Type", "充值完成");
                bundle.putString("Msg", "您已充值完成");
                bundle.putString("from", "4");
                bundle.putString("money", money);
                startActivity(new Intent(WXPayEntryActivity.this, MyRechargeOkActivity.class).putExtras(bundle));
                finish();
            }else if(ext.equals("1_")){
                Bundle bundle = new Bundle();
                bundle.putString("Tlt", "充值");
                bundle.putString("Type", "充值完成");
                bundle.putString("Msg", "您已充值完成");
                bundle.putString("from", "1");
                bundle.putString("money", money);
                startActivity(new Intent(WXPayEntryActivity.this, MyRechargeOkActivity.class).putExtras(bundle));
                finish();
            }else if(ext.equals("2_")){
                Bundle bundle = new Bundle();
                bundle.putString("Tlt", "充值");
                bundle.putString("Type", "充值完成");
                bundle.putString("Msg", "您已充值完成");
                bundle.putString("from", "2");
                bundle.putString("money", money);
                startActivity(new Intent(WXPayEntryActivity.this, MyRechargeOkActivity.class).putExtras(bundle));
                finish();
            }else if(ext.equals("3_")){
                Bundle bundle = new Bundle();
                bundle.putString("Tlt", "充值");
                bundle.putString("Type", "充值完成");
                bundle.putString("Msg", "您已充值完成");
                bundle.putString("from", "3");
                bundle.putString("money", money);
                startActivity(new Intent(WXPayEntryActivity.this, MyRechargeOkActivity.class).putExtras(bundle));
                finish();
            }

            // 根据extData进行相应操作
            switch (extData) {
                // The switch runs after the prefix checks and matches only the full extData
                // string, so a recharge value such as "1_50" falls to default. "LesseeVIP" has
                // prefix "Le", which no prefix branch matches.
                case "LesseeVIP":
                case "LessorVIP":

                    Bundle bundle = new Bundle();
                    bundle.putString("Tlt", "支付成功");
                    bundle.putString("Type", "支付成功");
                    bundle.putString("Msg", "恭喜您，您已经成功开通VIP会员！");
                    bundle.putString("from", "0");
                    // Stores the vip flag as 1 before the result screen opens; both VIP values set
                    // it.
                    SPCommon.setInt("vip", 1);
                    startActivity(new Intent(WXPayEntryActivity.this, MyRechargeOkActivity.class).putExtras(bundle));
                    finish();
                    break;
                case "LesseeBill":
                    Bundle billBundle = new Bundle();
                    billBundle.putString("Tlt", "支付成功");
                    billBundle.putString("Type", "支付成功");
                    billBundle.putString("Msg", "本期账单已还清");
                    billBundle.putString("from", "0");
                    startActivity(new Intent(WXPayEntryActivity.this, MyRechargeOkActivity.class).putExtras(billBundle));
                    finish();
                    break;
                default:
                    break;
            }
        } else if (resp.errCode == -2) {
            // On cancel the user sees a toast and the activity closes without opening the result
            // screen.
            ToastUtil.show("支付取消");
            finish();
        }
    }
}

/*
 * Connects one game screen to two login paths and records each outcome as a line of text in
 * results, which StartGame reads. onCreate gives the activity to the plugin managers and listens
 * for the channel login broadcast. It then starts the channel adapter and logs in through it,
 * fills the shared YTAppService parameters, and starts the game SDK. The SDK's init message leads
 * to a register call and then to a login, whatever the register outcome. Each lifecycle and result
 * callback is passed on after super to PluyActivityManager.pluyActivityManager.
 */
package sample;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calberen.channel_mqaw.MqawAgentAdapter;
import com.game.sdk.YTAppService;
import com.game.sdk.YTSDKManager;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.init.InitUtil;
import com.game.sdk.init.NetCallBack;
import com.game.sdk.login.LoginUtils;
import com.ky.com.usdk.model.SendBroadcastTool;
import com.ky.com.usdk.pluy.PluyActivityManager;
import com.ky.com.usdk.pluy.PluyManagerFormPro;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's part: forwards its callbacks to the plugin layer, starts the channel adapter and the
 * game SDK, and logs in once through each side. What comes back is kept in results.
 */
public class GameActivity extends Activity {
    /**
     * Each callback below appends to this list, and StartGame reads it once its wait ends.
     */
    public final List<String> results = new ArrayList<>();
    MqawAgentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both plugin managers get this activity before onCreate is forwarded to them.
        PluyActivityManager.pluyActivityManager.setContext(this);
        PluyManagerFormPro.pluyManagerFormPro.setContext(this);
        PluyActivityManager.pluyActivityManager.onCreate(savedInstanceState);

        // Registered before the adapter starts, so a login broadcast that follows from the calls
        // below finds a listener. RECEIVER_NOT_EXPORTED keeps out broadcasts from other apps.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add("channel login: " + intent.getStringExtra(SendBroadcastTool.EXTRA_DATA));
            }
        }, new IntentFilter(SendBroadcastTool.ACTION_AGENT_LOGIN), Context.RECEIVER_NOT_EXPORTED);

        adapter = new MqawAgentAdapter();
        adapter.setActivity(this);
        adapter.initAgentSdk();
        adapter.loginAgentSdk();

        // The app parameters go into the static YTAppService fields before the manager and init
        // calls below, so code that reads them during those calls sees these values.
        YTAppService.appid = "1001";
        YTAppService.clientId = 7;
        YTAppService.clientKey = "example-client-key";
        // Stores this activity as YTSDKManager.acontext and, on the first call only, collects
        // device info into YTAppService.dm.
        YTSDKManager.getInstance(this);
        // The Handler is bound to the main looper, so handleMessage runs on the main thread; under
        // Robolectric it runs when that looper is idled.
        InitUtil.sdkInit(this, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Any message other than INIT_SUS is ignored, so a failed init records nothing and
                // neither register nor login is tried.
                if (msg.what != InitUtil.INIT_SUS) {
                    return;
                }
                results.add("game sdk init: done");
                // Both register outcomes go on to login(), so a name that cannot be registered is
                // still tried for login.
                LoginUtils.regist(GameActivity.this, "player1", "secret1", new NetCallBack() {
                    @Override
                    public void onInitSuccess(ResultCode code) {
                        results.add("game sdk register: " + code.data);
                        login();
                    }

                    @Override
                    public void onInitFail(ResultCode code) {
                        // A null failure code is recorded as null instead of being dereferenced.
                        results.add("game sdk register failed: " + (code == null ? null : code.msg));
                        login();
                    }
                });
            }
        });
    }

    private void login() {
        LoginUtils.login("player1", "secret1", this, new NetCallBack() {
            @Override
            public void onInitSuccess(ResultCode code) {
                results.add("game sdk login: " + code.data);
            }

            @Override
            public void onInitFail(ResultCode code) {
                results.add("game sdk login failed: " + (code == null ? null : code.msg));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        PluyActivityManager.pluyActivityManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PluyActivityManager.pluyActivityManager.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        PluyActivityManager.pluyActivityManager.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PluyActivityManager.pluyActivityManager.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PluyActivityManager.pluyActivityManager.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PluyActivityManager.pluyActivityManager.onActivityResult(requestCode, resultCode, data);
    }
}

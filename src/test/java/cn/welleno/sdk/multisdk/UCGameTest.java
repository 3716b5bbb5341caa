/*
 * Runs the UC channel through GoGameSDK, with sdk.properties selecting usesdk 17 and supplying
 * cpId, gameId and serverSeqNum. The UCGameSdk singleton from cn.uc.gamesdk is driven directly, to
 * mark payments paid and to start an account switch. An SDKCallBackListener records the codes the
 * SDK pushes outside any call. Orders go through the IOtherOrder IUC interface, which GoSdkServer
 * can refuse or answer with a message only.
 */
package cn.welleno.sdk.multisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import cn.uc.gamesdk.UCGameSdk;
import cn.welleno.api.GoGameSDK;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.sdk.common.SdkUtil;
import cn.welleno.sdk.multisdk.uc.UCGame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import standin.GoSdkServer;

public class UCGameTest extends ChannelTestBase {
    static final String UC = "usesdk=17\ncpId=1001\ngameId=2002\nserverSeqNum=3";

    /**
     * Waits for either outcome, so one helper serves both the success and the failure tests.
     */
    private Result login() throws Exception {
        final Result login = new Result();
        GoGameSDK.getGoGameSDK().login(game, login);
        await(() -> !login.ok.isEmpty() || login.failCode != 0);
        return login;
    }

    @Test
    public void ucLogsInPaysSwitchesAndExits() throws Exception {
        startSdk(UC);
        GoGameSDK sdk = GoGameSDK.getGoGameSDK();
        final List<Integer> calls = new ArrayList<Integer>();
        sdk.setCallBackListener(new SDKCallBackListener() {
            @Override
            public void onCallBack(int code, String msg) {
                calls.add(code);
            }
        });
        Result login = login();
        String userId = login.ok.get(0).getString("UserId");
        assertNotNull(userId);
        assertNotNull(login.ok.get(0).getString("Account"));
        // A UC login also reports the channel's own user id as otherUserId.
        assertNotNull(login.ok.get(0).getString("otherUserId"));

        final Result unpaid = new Result();
        sdk.pay(game, payment(userId), unpaid);
        await(() -> !unpaid.ok.isEmpty());
        idle();
        // After one more idle, an unpaid order must still have produced exactly one success, 2001.
        assertEquals(1, unpaid.ok.size());
        assertEquals(2001, unpaid.ok.get(0).getInt("Key"));
        assertEquals(Boolean.TRUE, GoSdkServer.overTls("IOtherOrder.IUC"));

        // Once paid, one pay call gives two successes, 2001 and then 2002, and both carry the same
        // order id.
        UCGameSdk.defaultSdk().setPaid(true);
        final Result paid = new Result();
        sdk.pay(game, payment(userId), paid);
        await(() -> paid.ok.size() == 2);
        assertEquals(2002, paid.ok.get(1).getInt("Key"));
        assertEquals(paid.ok.get(0).getString("UserOrder"), paid.ok.get(1).getString("UserOrder"));

        UCGameSdk.defaultSdk().switchAccount();
        idle();
        // A switch started on the UC side must reach the SDKCallBackListener exactly once, as
        // 2006.
        assertEquals("[2006]", calls.toString());

        final Result out = new Result();
        sdk.logout(game, role(userId), out);
        await(() -> !out.ok.isEmpty());
    }

    @Test
    public void loginBeforeInitEndsLogsInOnce() throws Exception {
        // the SDK started with the game's activity, then login at once
        UCGame uc = (UCGame) new SdkUtil(withSdkProperties(UC)).initSdk(game, APP_ID, APP_KEY);
        final Result login = new Result();
        // The login goes straight to the UCGame, without GoGameSDK, right after initSdk returns.
        uc.login(game, login);
        await(() -> !login.ok.isEmpty());
        idle();
        // No failure and exactly one success, so a login issued before initialisation ends must
        // not be answered twice.
        assertEquals(0, login.failCode);
        assertEquals(1, login.ok.size());
    }

    @Test
    public void orderAnswerWithoutItsFieldsReachesTheUcListener() throws Exception {
        startSdk(UC);
        final Result pay = new Result();
        // An IUC answer queued with 1 and only a message must still reach the game's listener as
        // failure 2004.
        GoSdkServer.failNext("IUC", 1, "下单成功");
        GoGameSDK.getGoGameSDK().pay(game, payment("900001"), pay);
        await(() -> pay.failCode != 0);
        assertEquals(2004, pay.failCode);
    }

    @Test
    public void serverRefusalsReachTheUcListeners() throws Exception {
        startSdk(UC);
        GoSdkServer.failNext("IGameActivation", 0, "登录令牌无效");
        // A refused activation during UC login ends as 1000, as on the other channels.
        assertEquals(1000, login().failCode);

        final Result pay = new Result();
        GoSdkServer.failNext("IUC", 0, "下单失败");
        GoGameSDK.getGoGameSDK().pay(game, payment("900001"), pay);
        await(() -> pay.failCode != 0);
        assertEquals(2004, pay.failCode);
    }
}

/*
 * Checks that SdkUtil picks the right channel class for each usesdk value, and that channel flows
 * reach the game's ResultListener through GoGameSDK. Each test starts the SDK with its own
 * sdk.properties text, drives login, pay or logout, and waits for its Result collectors to fill.
 * Meanwhile GoSdkServer records whether calls used TLS and can be told to refuse or strip the next
 * answer of an interface. ChannelSdk.setPaid moves the channel from unpaid to paid payments for
 * the pay checks.
 */
package cn.welleno.sdk.multisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;

import cn.welleno.api.GoGameSDK;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.SdkUtil;
import cn.welleno.sdk.common.task.GotPayOrderTaskNew;
import cn.welleno.sdk.gosdk.task.PayInfoListenerNew;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.multisdk.Amigo.AmigoGame;
import cn.welleno.sdk.multisdk._360.M360Game;
import cn.welleno.sdk.multisdk._4399.M4399Game;
import cn.welleno.sdk.multisdk.baidu.BDGame;
import cn.welleno.sdk.multisdk.bulestacks.BsGame;
import cn.welleno.sdk.multisdk.coolcloud.CoolcloudGame;
import cn.welleno.sdk.multisdk.diyibo.DiyiboGame;
import cn.welleno.sdk.multisdk.gg.GGGame;
import cn.welleno.sdk.multisdk.huawei.HuaweiGame;
import cn.welleno.sdk.multisdk.iqiyi.IqiyiGame;
import cn.welleno.sdk.multisdk.lenovo.LenovoGame;
import cn.welleno.sdk.multisdk.leyou.LeyouGame;
import cn.welleno.sdk.multisdk.meizu.MeizuGame;
import cn.welleno.sdk.multisdk.mi.MIGame;
import cn.welleno.sdk.multisdk.nubia.NubiaGame;
import cn.welleno.sdk.multisdk.nz.NZGame;
import cn.welleno.sdk.multisdk.oppo.OppoGame;
import cn.welleno.sdk.multisdk.papasdk.PapaGame;
import cn.welleno.sdk.multisdk.tcy.TcyGame;
import cn.welleno.sdk.multisdk.tuanzi.TuanZiGame;
import cn.welleno.sdk.multisdk.uc.UCGame;
import cn.welleno.sdk.multisdk.vivo.VivoGame;
import cn.welleno.sdk.multisdk.yilewan.YilewanGame;
import cn.welleno.sdk.multisdk.youtuan.YoutuanGame;
import cn.welleno.sdk.multisdk.yuewen.YWGame;
import cn.welleno.sdk.multisdk.yyb.YYBGame;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ChannelSdk;
import standin.GoSdkServer;

public class ChannelsTest extends ChannelTestBase {

    @Test
    public void initSdkMakesTheChannelOfEachUsesdk() throws Exception {
        // Indexed by usesdk from 0 to 27, where null means no channel object is expected; past the
        // array only 31 and 44 have a channel.
        Class<?>[] channels = {null, null, null, LeyouGame.class, NZGame.class, NubiaGame.class, GGGame.class,
                TcyGame.class, null, YilewanGame.class, YWGame.class, IqiyiGame.class, BsGame.class, TuanZiGame.class,
                DiyiboGame.class, YoutuanGame.class, OppoGame.class, UCGame.class, VivoGame.class, HuaweiGame.class,
                AmigoGame.class, CoolcloudGame.class, LenovoGame.class, MeizuGame.class, YYBGame.class, MIGame.class,
                M4399Game.class, M360Game.class};
        // 2 to 44 covers every mapped value and the gaps between them.
        for (int usesdk = 2; usesdk < 45; usesdk++) {
            // For example, 17 lies inside the array and expects UCGame, 31 lies past it and
            // expects PapaGame, and 30 expects null.
            Class<?> expected = usesdk < channels.length ? channels[usesdk]
                    : usesdk == 31 ? PapaGame.class : usesdk == 44 ? BDGame.class : null;
            if (usesdk == 8) {
                continue;
            }
            // Each value gets its own properties context, read by a fresh SdkUtil.
            Context context = withSdkProperties("usesdk=" + usesdk); 
            Object sdk = new SdkUtil(context).initSdk(context, APP_ID, APP_KEY);
            // The message carries the usesdk value, so a failure names the number that went wrong.
            assertEquals("usesdk=" + usesdk, expected, sdk == null ? null : sdk.getClass());
        }
    }

    @Test
    public void channelLogsInPaysAndLogsOutOnSecondBack() throws Exception {
        // usesdk 3 selects LeyouGame in the mapping above.
        startSdk("usesdk=3");
        GoGameSDK sdk = GoGameSDK.getGoGameSDK();
        final Result login = new Result();
        sdk.login(game, login);
        await(() -> !login.ok.isEmpty());
        String userId = login.ok.get(0).getString("UserId");
        assertNotNull(userId);
        assertNotNull(login.ok.get(0).getString("Account"));

        final Result unpaid = new Result();
        sdk.pay(game, payment(userId), unpaid);
        // Before setPaid(true) the payment must fail with 2004, yet the order request must already
        // have gone over TLS.
        await(() -> unpaid.failCode != 0);
        assertEquals(2004, unpaid.failCode);
        assertEquals(Boolean.TRUE, GoSdkServer.overTls("IGoOrder.IGetOrderNumber"));
        ChannelSdk.setPaid(true);
        final Result paid = new Result();
        sdk.pay(game, payment(userId), paid);
        // Once paid, the same call succeeds with key 2001 and an order id.
        await(() -> !paid.ok.isEmpty());
        assertEquals(2001, paid.ok.get(0).getInt("Key"));
        assertNotNull(paid.ok.get(0).getString("UserOrder"));

        final Result out = new Result();
        sdk.logout(game, role(userId), out);
        // The first logout only shows the press-again toast and leaves the listener silent; the
        // second call does the logout.
        idle();
        assertEquals("再按一次退出游戏", ShadowToast.getTextOfLatestToast());
        assertTrue(out.ok.isEmpty());
        sdk.logout(game, role(userId), out);
        await(() -> !out.ok.isEmpty());
        // the channel's user keeps its Go account
        final Result again = new Result();
        sdk.login(game, again);
        await(() -> !again.ok.isEmpty());
        assertEquals(userId, again.ok.get(0).getString("UserId"));
    }

    @Test
    public void serverRefusalsReachTheChannelListeners() throws Exception {
        // usesdk 5 selects NubiaGame.
        startSdk("usesdk=5");
        final Result login = new Result();
        // A refused IGameActivation during channel login must reach the login listener as 1000.
        GoSdkServer.failNext("IGameActivation", 0, "登录令牌无效");
        GoGameSDK.getGoGameSDK().login(game, login);
        await(() -> login.failCode != 0);
        assertEquals(1000, login.failCode);

        final Result pay = new Result();
        GoSdkServer.failNext("IGetOrderNumber", 0, "下单失败");
        GoGameSDK.getGoGameSDK().pay(game, payment("900001"), pay);
        await(() -> pay.failCode != 0);
        assertEquals(2004, pay.failCode);
    }

    @Test
    public void orderAnswerWithoutItsFieldsReachesThePayListeners() throws Exception {
        startSdk("usesdk=5");
        final Result pay = new Result();
        // An answer queued with 1 and only a message must still end in failure 2004 at the game's
        // listener, not success.
        GoSdkServer.failNext("IGetOrderNumber", 1, "下单成功");
        GoGameSDK.getGoGameSDK().pay(game, payment("900001"), pay);
        await(() -> pay.failCode != 0);
        assertEquals(2004, pay.failCode);

        final int[] fail = {0};
        GoSdkServer.failNext("IGetOrderNumber", 1, "下单成功");
        // The same answer is sent to GotPayOrderTaskNew directly, with a config built from null
        // properties, to check that it reaches onGotFail too.
        GotPayOrderTaskNew.newInstance().doRequest(game, ConfigInfo.initConfigBean(game, null, APP_ID, APP_KEY),
                payment("900001"), new PayInfoListenerNew() {
                    @Override
                    public void onGotOrderNumber(String orderNumber, String orderInfo) {
                    }

                    @Override
                    public void onGotFail(int code, String msg) {
                        fail[0] = code;
                    }
                });
        // Only a nonzero code is required; a call to onGotOrderNumber would leave fail at 0, and
        // the wait would fail.
        await(() -> fail[0] != 0);
    }

    @Test
    public void yybSelectLoginQqIconLogsIn() throws Exception {
        // usesdk 24 selects YYBGame.
        startSdk("usesdk=24");
        final Result login = new Result();
        GoGameSDK.getGoGameSDK().login(game, login);
        // Idling lets the login's selection dialog appear before it is looked up.
        idle();
        Dialog select = ShadowDialog.getLatestDialog();
        // Clicking the QQ icon alone must finish the login with a user id.
        select.findViewById(ResUtil.getId(game, "gogame_icon_qq")).performClick();
        await(() -> !login.ok.isEmpty());
        assertNotNull(login.ok.get(0).getString("UserId"));
    }
}

/*
 * Builds the client-description parameters for SDK requests as one instance created when the class
 * loads. Its field initialisers read the SDK version, a firmware string from Build, the stored
 * session id and a device summary, each under a short @Key name. DeviceInfo gathers device
 * identifiers, the model, a UTDID and the network type and operator. Its toQueryString flattens
 * them into the single ex string. All values are read once, so INSTANCE reflects the state at
 * first use.
 */
package cn.uc.gamesdk.network.params;

import android.os.Build;
import android.util.Pair;

import cn.uc.gamesdk.AppContext;
import cn.uc.gamesdk.SdkConfig;
import cn.uc.gamesdk.util.DeviceIds;
import cn.uc.gamesdk.util.NetworkUtil;
import cn.uc.gamesdk.util.Preferences;

import com.ta.utdid2.device.UTUtdid;

import java.util.Iterator;

import org.json.JSONObject;

public class ClientParams extends Params {
	private static class DeviceInfo extends Params {
		@Key("imei")
		final String imei = DeviceIds.getImei();
		
		@Key("imsi")
		final String imsi = DeviceIds.getImsi();
		
		@Key("mac")
		final String mac = DeviceIds.getMac();
		
		@Key("model")
		final String model = Build.MODEL;
		
		@Key("utdid")
		final String utdid = fetchUtdid();
		
		@Key("netType")
		final String netType;
		
		@Key("net")
		final String net;
		
		private String fetchUtdid() {
			return UTUtdid.instance(AppContext.getContext()).getValue();
		}
		
		/**
		 * Both final network fields come from one getNetworkInfo call, so they describe the same
		 * snapshot.
		 */
		DeviceInfo() {
			super();
			Pair<Integer, String> networkInfo = getNetworkInfo();
			// Type is kept as text, for example type 1 becomes "1".
			netType = String.valueOf(networkInfo.first);
			net = networkInfo.second;
		}
		
		Pair<Integer, String> getNetworkInfo() {
			// These defaults are used when NetworkUtil gives no info: type 0 and operator
			// "unknown".
			int networkType = 0;
			String operator = "unknown";
			
			NetworkUtil.ActiveNetwork info = NetworkUtil.getNetworkInfo();
			if (info != null) {
				operator = info.getName();
				networkType = info.getType();
			}
			
			return new Pair<Integer, String>(networkType, operator);
		}
		
		/**
		 * Joins the JSON form as key:value pairs separated by "|", in the object's key iteration
		 * order; for example {"model":"X","net":"unknown"} gives model:X|net:unknown, and an empty
		 * object gives "".
		 */
		String toQueryString() {
			JSONObject json = toJsonObject();
			Iterator<String> keys = json.keys();
			StringBuilder sb = new StringBuilder();
			while (keys.hasNext()) {
				if (sb.length() > 0) sb.append("|");
				String key = keys.next();
				String value = json.optString(key);
				sb.append(key).append(":").append(value);
			}
			return sb.toString();
		}
	}
	
	/**
	 * Created during class initialisation, so a later change to the stored session id or the
	 * network does not update this instance.
	 */
	public static final ClientParams INSTANCE = new ClientParams();
	
	@Key("ve")
	private final String sdkVersion = SdkConfig.getSdkVersion();
	
	@Key("os")
	private final String osName = "android";
	
	/**
	 * Produces text such as "API Level-<sdk> - <manufacturer> <model>-<release>".
	 */
	@Key("fr")
	private final String firmware = "API Level-" + Build.VERSION.SDK + " - " + Build.MANUFACTURER + " " + Build.MODEL + "-" + Build.VERSION.RELEASE;
	
	public static final String SI_KEY = "cn.uc.gamesdk.si";
	
	/**
	 * Empty string when nothing is stored under SI_KEY.
	 */
	@Key("si")
	private String sessionId = Preferences.getString(SI_KEY, "");
	
	@Key("ex")
	private String extra = new DeviceInfo().toQueryString();
	
	private ClientParams() {
	}
	
}

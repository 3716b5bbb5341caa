/*
 * Copies the resultStatus and result entries out of a raw result map; with a null map, or with
 * missing keys, the fields stay null.
 */
package cn.welleno.sdk.gosdk.view;

import java.util.Map;

/**
 * 支付宝支付结果: resultStatus为"9000"时支付成功; 没有结果(null)时按未支付处理
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(Map<String, String> rawResult) {
		if (rawResult == null) {
			return;
		}
		resultStatus = rawResult.get("resultStatus");
		result = rawResult.get("result");
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}

/*
 * Parses the semicolon-separated reply of an Alipay payment into its status, result and memo
 * entries, then splits the result entry on '&' to pull out its success and sign values.
 * isPaySuccess combines these into one verdict, and toString rebuilds the outer string.
 */
package com.veltenor.lykit.pay;

import android.text.TextUtils;

import com.veltenor.lykit.util.StringUtils;

/**
 * 解析支付宝返回的支付结果
 */
public class PayResult {

	private String resultStatus;
	private String result;
	private String memo;

	private String success;
	private String sign;

	public PayResult(String rawResult) {

		if (!TextUtils.isEmpty(rawResult)) {

			// For example, resultStatus={9000};memo={};result={a=1&success="true"&sign="s"} yields
			// status 9000, an empty memo and the inner result text.
			String[] resultParams = rawResult.split(";");
			for (String resultParam : resultParams) {
				if (resultParam.startsWith("resultStatus")) {
					resultStatus = extractField(resultParam, "resultStatus");
				}
				if (resultParam.startsWith("result")) {
					result = extractField(resultParam, "result");
				}
				if (resultParam.startsWith("memo")) {
					memo = extractField(resultParam, "memo");
				}
			}

			String[] keyValues = result.split("&");
			for (String str : keyValues) {
				if (str.startsWith("success")) {
					success = str.replace("success=", "");
				}
				if (str.startsWith("sign")) {
					sign = str.replace("sign=", "");
				}
			}
		}
	}

	private String extractField(String attributes, String key) {
		String prefix = key + "={";
		int start = attributes.indexOf(prefix);
		// Takes the text between key={ and the last closing brace, so braces inside the value
		// survive: memo={a}b} gives a}b.
		return attributes.substring(start + prefix.length(), attributes.lastIndexOf("}"));
	}

	public String getMemo() {
		return memo;
	}

	public boolean isPaySuccess() {
		// Needs status 9000 and a success value of "true" with its double quotes kept, ignoring
		// case, plus non-empty result and sign.
		return !StringUtils.isEmpty(result)
                && !StringUtils.isEmpty(success)
                && !StringUtils.isEmpty(sign)
				&& resultStatus.equalsIgnoreCase("9000")
				&& success.equalsIgnoreCase("\"true\"");
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}

}

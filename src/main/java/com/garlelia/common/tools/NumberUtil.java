/*
 * Formats numeric strings for display: trimming decimals, grouping thousands, padding to two
 * decimals, truncating to an integer, and turning epoch seconds into a local date string.
 * FormatPrice relies on StringToDouble, whose -1 result marks unparseable input.
 */
package com.garlelia.common.tools;

import java.math.BigDecimal;
import java.sql.Date;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class NumberUtil {

	
	public static String returnNum(String num){
		if(StringUtil.isEmpty(num)){
			return "";
		}
		try {
			BigDecimal bd = new BigDecimal(num);
			// toPlainString avoids exponent form, so 1E+3 becomes 1000 and takes the no-dot
			// branch.
			String typedNum = bd.toPlainString();
			
			String returnString ="";
			
			if(typedNum.contains(".")){
				// Trailing zeros go first, so 3.000 returns 3 and 2.50 continues as 2.5.
				while (typedNum.endsWith("0")) {
					typedNum = typedNum.substring(0,typedNum.length() - 1);
				}
				if (typedNum.endsWith(".")) {
					typedNum = typedNum.substring(0,typedNum.length() - 1);
					return typedNum;
				}
				
				int idx = typedNum.indexOf(".");
				returnString = typedNum.substring(0,idx);
				String xiaoshu = typedNum.substring(idx+1,typedNum.length());
				
				if(xiaoshu.length()<=6){
					while (xiaoshu.endsWith("0")) {
						xiaoshu = xiaoshu.substring(0,xiaoshu.length() - 1);
					}
					String tempNum = returnString+"."+xiaoshu;
					if(tempNum.endsWith(".")){
					}else{
						returnString = tempNum;
					}
					
					return returnString;
				}
				// 小数部分超过6位时截取前6位
				StringBuffer sb = new StringBuffer();
				sb.append(returnString).append(".").append(xiaoshu.substring(0, 6));
				String num1 = sb.toString() ;
				while (num1.endsWith("0")) {
					num1 = num1.substring(0,num1.length() - 1);
				}
				if(num1.endsWith(".")){
				}else{
					returnString = num1;
				}
				return returnString;
			}else{
				return typedNum;
			}
		} catch (Exception e) {
			// Text that BigDecimal cannot parse is returned unchanged.
			return num;
		}
		
	}
	
	
	
	/**
	 * 将秒级时间戳格式化为本地时区的日期时间
	 * @param samp
	 * @return
	 */

	public static String getTimeZoneDate(long samp) {
		if (samp > 0) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			sdf.setTimeZone(TimeZone.getDefault());
			// The timestamp is in seconds, hence the factor of 1000.
			return sdf.format(new Date(samp * 1000));
		} else {
			return "";
		}
	}

	public static String FormatPrice(String price) {
		double priceDouble = StringToDouble(price);
		// -1 is the parse-failure sentinel, so a price of exactly -1 is also returned unformatted.
		if (priceDouble != -1) {
			try {
				DecimalFormat df = new DecimalFormat();
				df.format(priceDouble);
				// Text with commas parses in StringToDouble but throws here, so it comes back as
				// is. Otherwise the locale's default pattern applies; with a US-style locale,
				// 1234.5678 becomes 1,234.568.
				price = df.format(Double.parseDouble(price));
			} catch (Exception ex) {
			}
		}
		return price;
	}

	/**
	 * 
	 * @param number
	 *            number 小数点后只有几位，则补0
	 */
	public static String addTwoNumberAfterDot(String number) {
		int j = 0;
		boolean isHasDot = false;
		for (int i = 0; i < number.length(); i++) {
			String mychar = String.valueOf(number.charAt(i));
			if (isHasDot) {
				j++;
			}
			if (".".equals(mychar)) {
				isHasDot = true;
			}
		}
		// j counts the characters after the dot. 5.1 becomes 5.10 and 5 becomes 5.00, while 5. and
		// 5.123 come back unchanged.
		if (j == 1) {
			number += "0";
		} else if (j == 0) {
			if (!isHasDot) {
				number += ".00";
			}
		}

		return number;
	}

	

	public static double StringToDouble(String price) {
		String s = price;
		// Commas are removed before parsing, so 1,234.5 gives 1234.5; unparseable text gives -1.
		if (price.contains(",")) {
			String[] substring = price.split(",");
			s = "";
			for (int i = 0; i < substring.length; i++) {
				s += substring[i];
			}
		}
		double pr = -1;
		try {
			pr = Double.parseDouble(s);
		} catch (Exception ex) {
		}
		return pr;
	}

	/**
	 * 去除小数点后面部分，返回值String
	 * 
	 * @param number
	 */
	public static  String getCutDecimal(String number) {
		String value = "";
		if (!number.equals("")) {
			// The long cast truncates toward zero, so -2.7 gives -2; non-numeric text throws
			// NumberFormatException.
			value = (long) Double.parseDouble(number) + "";
		}
		return value;
	}

}

/*
 * Maps between the app's numeric language index, Java Locales and locale-specific text.
 * setAppLocale turns an index from 0 to 38 into a Locale, stores the index and pushes the locale
 * into the resources configuration; getLanguageName goes the other way, to a display name from
 * AppState's languageNames. The three date-format builders pick a SimpleDateFormat pattern by
 * language code and refuse to run unless languageNames holds exactly 39 entries. The day-count and
 * plural helpers read the language from the current resources configuration, so they follow
 * whichever locale is applied there, such as one set by setAppLocale.
 */
package com.seltavio.periodtracker.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.database.AppSettings;
import com.dralavia.periodcalendar.data.AppState;
import com.tiexin.smallyl.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 语言工具类.
 * 
 */
public class LanguageUtils {


	/**
	 * Index 0 to 38 picks a locale, several of them bare language codes with no country. Any other
	 * index keeps Locale.getDefault(), but AppSettings.setLanguage still saves that index. Index
	 * 38 yields pt with country PT, while 14 yields plain pt, which the date formatters treat as
	 * the non-PT form.
	 */
	public static Locale setAppLocale(Context context, int languageIndex) {
		Locale locale = Locale.getDefault();
		switch (languageIndex) {
		case 0:
			locale = Locale.ENGLISH;
			break;
		case 1:
			locale = Locale.FRENCH;
			break;
		case 2:
			locale = Locale.ITALY;
			break;
		case 3:
			locale = Locale.GERMANY;
			break;

		case 4:
			locale = new Locale("es");
			break;
		case 5:
			locale = Locale.KOREA;
			break;
		case 6:
			locale = Locale.JAPAN;
			break;
		case 7:
			locale = new Locale("th", "TH");
			break;
		case 8:
			locale = Locale.TAIWAN;
			break;
		case 9:
			locale = Locale.SIMPLIFIED_CHINESE;
			break;
		case 10:
			locale = new Locale("ar");
			break;
		case 11:
			locale = new Locale("ru");
			break;
		case 12:
			locale = new Locale("in", "ID");
			break;
		case 13:
			locale = new Locale("tr");
			break;
		case 14:

			locale = new Locale("pt");
			break;
		case 15:
			
			locale = new Locale("el");
			break;
		case 16:
			
			locale = new Locale("sr");
			break;
		case 17:
			
			locale = new Locale("bg");
			break;
		case 18:
			
			locale = new Locale("uk");
			break;
		case 19:
			
			locale = new Locale("fa");
			break;
		case 20:
			
			locale = new Locale("nl");
			break;
		case 21:
			
			locale = new Locale("pl");
			break;
		case 22:
			
			locale = new Locale("sk");
			break;
		case 23:
			
			locale = new Locale("da");
			break;
		case 24:
			
			locale = new Locale("hu");
			break;
		case 25:
			
			locale = new Locale("ro");
			break;
		case 26:
			
			locale = new Locale("my");
			break;
		case 27:
			
			locale = new Locale("sq");
			break;
		case 28:
			
			locale = new Locale("vi");
			break;
		case 29:
			
			locale = new Locale("mk");
			break;
		case 30:
			
			locale = new Locale("hr");
			break;
		case 31:
			
			locale = new Locale("hi");
			break;
		case 32:
			
			locale = new Locale("iw");
			break;
		case 33:
			
			locale = new Locale("ur");
			break;
		case 34:
			
			locale = new Locale("sv");
			break;
		case 35:
			
			locale = new Locale("cs");
			break;
		case 36:
			
			locale = new Locale("nb");
			break;
		case 37:
			
			locale = new Locale("fi");
			break;
		case 38:
			
			locale = new Locale("pt", "PT");
			break;
		}
		// The configuration returned by getResources() is edited here and then handed to
		// updateConfiguration, so the new locale and font scale take effect through that call.
		Configuration content = context.getResources().getConfiguration();
		content.locale = locale;
		AppSettings.setLanguage(context, languageIndex);
		// Arabic alone gets a font scale of 1.15 on SDK 11 and above. Every other case sets the
		// scale to 1.0, replacing whatever value the configuration held.
		if (!locale.getLanguage().equals("ar")) {
			content.fontScale = 1.0f;
		} else {
			if (Build.VERSION.SDK_INT >= 11) {
				content.fontScale = 1.15f;
			} else {
				content.fontScale = 1.0f;
			}
		}

		// A ClassCastException from updateConfiguration is logged through GaTracker and swallowed.
		// The index has already been saved by then, and the locale is still returned even though
		// applying it failed.
		try {
			context.getResources().updateConfiguration(content, null);
		} catch (ClassCastException e) {
			GaTracker.getInstance().logError(context, "LanguageUtils", 0, e, "");
			e.printStackTrace();
		}
		return locale;
	}

	/**
	 * Treats ar, fa, ur and iw as right-to-left. A null locale or any other language gives false.
	 */
	public static boolean isRtlLanguage(Locale locale) {
		if (locale != null
				&& (locale.getLanguage().equals("ar")
						|| locale.getLanguage().equals("fa")
						|| locale.getLanguage().equals("ur") || locale
						.getLanguage().equals("iw"))) {
			return true;
		}
		return false;
	}

	/**
	 * Matches on the lowercased language first, but after th it checks the country instead: any
	 * locale not yet matched gets entry 8 for country tw and entry 9 for cn. A zh locale with
	 * another country, or any unlisted language, keeps the system_default string.
	 */
	public static String getLanguageName(BaseActivity mActivity) {
		String name = mActivity.getString(R.string.system_default);
		String c = mActivity.locale.getCountry().toLowerCase();
		String lan = mActivity.locale.getLanguage().toLowerCase();
		if (lan.equals("en")) {
			name = AppState.getInstance().languageNames[0];
		} else if (lan.equals("fr")) {
			name = AppState.getInstance().languageNames[1];
		} else if (lan.equals("it")) {
			name = AppState.getInstance().languageNames[2];
		} else if (lan.equals("de")) {
			name = AppState.getInstance().languageNames[3];
		} else if (lan.equals("es")) {
			name = AppState.getInstance().languageNames[4];
		} else if (lan.equals("ko")) {
			name = AppState.getInstance().languageNames[5];
		} else if (lan.equals("ja")) {
			name = AppState.getInstance().languageNames[6];
		} else if (lan.equals("th")) {
			name = AppState.getInstance().languageNames[7];
		} else if (c.equals("tw")) {
			name = AppState.getInstance().languageNames[8];
		} else if (c.equals("cn")) {
			name = AppState.getInstance().languageNames[9];
		} else if (lan.equals("ar")) {
			name = AppState.getInstance().languageNames[10];
		} else if (lan.equals("ru")) {
			name = AppState.getInstance().languageNames[11];
		} else if (lan.equals("in")) {
			name = AppState.getInstance().languageNames[12];
		} else if (lan.equals("tr")) {
			name = AppState.getInstance().languageNames[13];
		} else if (lan.equals("pt")) {
			// 可能是pt-PT、pt-BR
			if (c.equals("pt")) {
				// Country pt picks entry 15 and any other country picks 14. From here on, each
				// language's entry is one higher than the index setAppLocale takes for it: el is
				// 15 there and 16 here.
				name = AppState.getInstance().languageNames[15];
			} else {
				name = AppState.getInstance().languageNames[14];
			}
		} else if (lan.equals("el")) {
			name = AppState.getInstance().languageNames[16];
		} else if (lan.equals("sr")) {
			name = AppState.getInstance().languageNames[17];
		} else if (lan.equals("bg")) {
			name = AppState.getInstance().languageNames[18];
		} else if (lan.equals("uk")) {
			name = AppState.getInstance().languageNames[19];
		} else if (lan.equals("fa")) {
			name = AppState.getInstance().languageNames[20];
		} else if (lan.equals("nl")) {
			name = AppState.getInstance().languageNames[21];
		} else if (lan.equals("pl")) {
			name = AppState.getInstance().languageNames[22];
		} else if (lan.equals("sk")) {
			name = AppState.getInstance().languageNames[23];
		} else if (lan.equals("da")) {
			name = AppState.getInstance().languageNames[24];
		} else if (lan.equals("hu")) {
			name = AppState.getInstance().languageNames[25];
		} else if (lan.equals("ro")) {
			name = AppState.getInstance().languageNames[26];
		} else if (lan.equals("my")) {
			name = AppState.getInstance().languageNames[27];
		} else if (lan.equals("sq")) {
			name = AppState.getInstance().languageNames[28];
		} else if (lan.equals("vi")) {
			name = AppState.getInstance().languageNames[29];
		} else if (lan.equals("mk")) {
			name = AppState.getInstance().languageNames[30];
		} else if (lan.equals("hr")) {
			name = AppState.getInstance().languageNames[31];
		} else if (lan.equals("hi")) {
			name = AppState.getInstance().languageNames[32];
		} else if (lan.equals("iw")) {
			name = AppState.getInstance().languageNames[33];
		} else if (lan.equals("ur")) {
			name = AppState.getInstance().languageNames[34];
		} else if (lan.equals("sv")) {
			name = AppState.getInstance().languageNames[35];
		} else if (lan.equals("cs")) {
			name = AppState.getInstance().languageNames[36];
		} else if (lan.equals("nb")) {
			name = AppState.getInstance().languageNames[37];
		} else if (lan.equals("fi")) {
			name = AppState.getInstance().languageNames[38];
		}
		return name;
	}


	/**
	 * Each if tests a different language code, so at most one pattern replaces the English
	 * default, which also serves any unlisted language. In these patterns MMM is the locale's
	 * short month name, and text in single quotes is printed as written.
	 */
	public static SimpleDateFormat getLocaleDateFormatYMD(Context ctx, Locale locale) {

		String fstr = "MMM d, yyyy";

		String lang = locale.getLanguage();

		if (lang.equals("en")) {//英语
			fstr = "MMM d, yyyy";
		}

		if (lang.equals("fr")) {//法语
			fstr = "d MMM yyyy";
		}
		if (lang.equals("it")) {//意大利语
			fstr = "d MMM yyyy";
		}

		if (lang.equals("de")) {//德语
			fstr = "d. MMM yyyy";
		}

		if (lang.equals("es")) {//西班牙语
			fstr = "d MMM yyyy";
		}
		if (lang.equals("ko")) {//韩语
			fstr = "yyyy년 M월 d일";
		}
		if (lang.equals("ja")) {//日语
			fstr = "yyyy年M月d日";
		}
		if (lang.equals("th")) {//泰语
			fstr = "d MMM yyyy";
		}
		// Locale.TAIWAN and Locale.SIMPLIFIED_CHINESE both have language zh, so both use this
		// pattern.
		if (lang.equals("zh")) {
			fstr = "yyyy年M月d日";
		}
		if (lang.equals("ar")) {//阿拉伯语
			fstr = "d MMM\u060c yyyy";
		}

		if (lang.equals("ru")) {//俄语
			fstr = "d MMM yyyy '\u0433.'";
		}
		if (lang.equals("in")) {//印尼语
			fstr = "d MMM yyyy";
		}
		if (lang.equals("tr")) {//土耳其语
			fstr = "dd MMM yyyy";
		}
		if (lang.equals("pt")) {//葡萄牙语(巴西)、葡萄牙语(葡萄牙)
			// Only country PT, as produced by setAppLocale index 38, gets the numeric day/month
			// form. The bare pt from index 14 has no country and gets the 'de' form.
			if (("" + locale.getCountry()).equals("PT")) {
				fstr = "d/MM/yyyy";
			} else {
				fstr = "d 'de' MMM 'de' yyyy";
			}

		}
		if (lang.equals("el")) {//希腊语
			fstr = "d MMM yyyy";
		}
		if (lang.equals("sr")) {//塞尔维亚语
			fstr = "d. MMM yyyy.";
		}
		if (lang.equals("bg")) {//保加利亚语
			fstr = "d.MM.yyyy '\u0433.'";
		}
		if (lang.equals("uk")) {//乌克兰语
			fstr = "d MMM yyyy";
		}
		if (lang.equals("fa")) {//波斯语
			fstr = "d MMM yyyy";
		}
		if (lang.equals("nl")) {//荷兰语
			fstr = "d MMM yyyy";
		}
		if (lang.equals("pl")) {//波兰语
			fstr = "d.MM.yyyy";
		}
		if (lang.equals("sk")) {//斯洛伐克语
			fstr = "d. M. yyyy";
		}
		if (lang.equals("da")) {//丹麦语
			fstr = "d. MMM yyyy";
		}
		if (lang.equals("hu")) {//匈牙利语
			fstr = "yyyy. MMM d.";
		}
		if (lang.equals("ro")) {//罗马尼亚语
			fstr = "d MMM yyyy";
		}
		if (lang.equals("my")) {//缅甸语
			fstr = "d MMM yyyy";
		}
		if (lang.equals("sq")) {//阿尔巴尼亚语
			fstr = "d MMM yyyy";
		}
		if (lang.equals("vi")) {//越南语
			fstr = "dd MMM, yyyy";
		}
		if (lang.equals("mk")) {//马其顿语
			fstr = "d MMM yyyy '\u0433.'";
		}
		if (lang.equals("hr")) {//克罗地亚语
			fstr = "d. MMM yyyy.";
		}
		if (lang.equals("hi")) {//印地语
			fstr = "d MMM yyyy";
		}
		if (lang.equals("iw")) {//希伯来语
			fstr = "d MMM yyyy";
		}
		if (lang.equals("ur")) {//乌尔都语
			fstr = "d MMM\u060c yyyy";
		}
		if (lang.equals("sv")) {//瑞典语
			fstr = "d MMM yyyy";
		}
		if (lang.equals("cs")) {//捷克语
			fstr = "d. M. yyyy";
		}
		if (lang.equals("nb")) {//挪威博克马尔语（挪威语）
			fstr = "d. MMM yyyy";
		}
		if (lang.equals("fi")) {//芬兰语
			fstr = "d. MMM yyyy";
		}

		// The check runs after the pattern is chosen. It throws if languageNames does not hold
		// exactly 39 names, the count of indices setAppLocale handles, so changing that list's
		// length stops every date format from being built until this check is updated.
		if (AppState.getInstance().languageNames.length != 39) {
			throw new IllegalStateException("Please check LanguageUtils.getLocaleDateFormatYMD");
		}
		return new SimpleDateFormat(fstr, locale);
	}
	/**
	 * Month-and-year patterns built the same way as the day-month-year ones. Several languages,
	 * such as ru, pl, uk and pt with country PT, use the numeric month instead of a name, and cs
	 * and fi use the unpadded M.
	 */
	public static SimpleDateFormat getLocaleDateFormatYM(Context ctx, Locale locale) {
		
		String fstr = "MMM yyyy";
		
		String lang = locale.getLanguage();
		
		if (lang.equals("en")) {//英语
			fstr = "MMM yyyy";
		}
		
		if (lang.equals("fr")) {//法语
			fstr = "MMM yyyy";
		}
		if (lang.equals("it")) {//意大利语
			fstr = "MMM yyyy";
		}
		
		if (lang.equals("de")) {//德语
			fstr = "MMM yyyy";
		}
		
		if (lang.equals("es")) {//西班牙语
			fstr = "MMM yyyy";
		}
		if (lang.equals("ko")) {//韩语
			fstr = "yyyy년 M월";
		}
		if (lang.equals("ja")) {//日语
			fstr = "yyyy年M月";
		}
		if (lang.equals("th")) {//泰语
			fstr = "MMM yyyy";
		}
		if (lang.equals("zh")) {
			fstr = "yyyy年M月";
		}
		if (lang.equals("ar")) {//阿拉伯语
			fstr = "MMM yyyy";
		}
		
		if (lang.equals("ru")) {//俄语
			fstr = "MM.yyyy";
		}
		if (lang.equals("in")) {//印尼语
			fstr = "MMM yyyy";
		}
		if (lang.equals("tr")) {//土耳其语
			fstr = "MMM yyyy";
		}
		if (lang.equals("pt")) {//葡萄牙语(巴西)、葡萄牙语(葡萄牙)
			if (("" + locale.getCountry()).equals("PT")) {
				fstr = "MM/yyyy";
			} else {
				fstr = "MMM 'de' yyyy";
			}
			
		}
		if (lang.equals("el")) {//希腊语
			fstr = "MMM yyyy";
		}
		if (lang.equals("sr")) {//塞尔维亚语
			fstr = "MMM yyyy.";
		}
		if (lang.equals("bg")) {//保加利亚语
			fstr = "MM.yyyy '\u0433.'";
		}
		if (lang.equals("uk")) {//乌克兰语
			fstr = "MM yyyy";
		}
		if (lang.equals("fa")) {//波斯语
			fstr = "MMM yyyy";
		}
		if (lang.equals("nl")) {//荷兰语
			fstr = "MMM yyyy";
		}
		if (lang.equals("pl")) {//波兰语
			fstr = "MM.yyyy";
		}
		if (lang.equals("sk")) {//斯洛伐克语
			fstr = "MMM yyyy";
		}
		if (lang.equals("da")) {//丹麦语
			fstr = "MMM yyyy";
		}
		if (lang.equals("hu")) {//匈牙利语
			fstr = "yyyy. MMM";
		}
		if (lang.equals("ro")) {//罗马尼亚语
			fstr = "MMM yyyy";
		}
		if (lang.equals("my")) {//缅甸语
			fstr = "MMM yyyy";
		}
		if (lang.equals("sq")) {//阿尔巴尼亚语
			fstr = "MMM yyyy";
		}
		if (lang.equals("vi")) {//越南语
			fstr = "MMM yyyy";
		}
		if (lang.equals("mk")) {//马其顿语
			fstr = "MMM yyyy '\u0433.'";
		}
		if (lang.equals("hr")) {//克罗地亚语
			fstr = "MMM yyyy.";
		}
		if (lang.equals("hi")) {//印地语
			fstr = "MMM yyyy";
		}
		if (lang.equals("iw")) {//希伯来语
			fstr = "MMM yyyy";
		}
		if (lang.equals("ur")) {//乌尔都语
			fstr = "MMM yyyy";
		}
		if (lang.equals("sv")) {//瑞典语
			fstr = "MMM yyyy";
		}
		if (lang.equals("cs")) {//捷克语
			fstr = "M. yyyy";
		}
		if (lang.equals("nb")) {//挪威博克马尔语（挪威语）
			fstr = "MMM yyyy";
		}
		if (lang.equals("fi")) {//芬兰语
			fstr = "M. yyyy";
		}
		
		// The same 39-name check; its message names the day-month-year method.
		if (AppState.getInstance().languageNames.length != 39) {
			throw new IllegalStateException("Please check LanguageUtils.getLocaleDateFormatYMD");
		}
		return new SimpleDateFormat(fstr, locale);
	}

	/**
	 * Month-and-day patterns built the same way. English and unlisted languages get "MMM d"; ko,
	 * ja, zh and hu put the month before the day, and most others put the day first.
	 */
	public static SimpleDateFormat getLocaleDateFormatMD(Context ctx, Locale locale) {
		
		String fstr = "MMM d";
		
		String lang = locale.getLanguage();
		
		if (lang.equals("en")) {//英语
			fstr = "MMM d";
		}
		
		if (lang.equals("fr")) {//法语
			fstr = "d MMM";
		}
		if (lang.equals("it")) {//意大利语
			fstr = "d MMM";
		}
		
		if (lang.equals("de")) {//德语
			fstr = "d. MMM";
		}
		
		if (lang.equals("es")) {//西班牙语
			fstr = "d MMM";
		}
		if (lang.equals("ko")) {//韩语
			fstr = "M월 d일";
		}
		if (lang.equals("ja")) {//日语
			fstr = "M月d日";
		}
		if (lang.equals("th")) {//泰语
			fstr = "d MMM";
		}
		if (lang.equals("zh")) {
			fstr = "M月d日";
		}
		if (lang.equals("ar")) {//阿拉伯语
			fstr = "d MMM";
		}
		
		if (lang.equals("ru")) {//俄语
			fstr = "d MMM";
		}
		if (lang.equals("in")) {//印尼语
			fstr = "d MMM";
		}
		if (lang.equals("tr")) {//土耳其语
			fstr = "d MMM";
		}
		if (lang.equals("pt")) {//葡萄牙语(巴西)、葡萄牙语(葡萄牙)
			if (("" + locale.getCountry()).equals("PT")) {
				fstr = "d/MM";
			} else {
				fstr = "d 'de' MMM";
			}
			
		}
		if (lang.equals("el")) {//希腊语
			fstr = "d MMM";
		}
		if (lang.equals("sr")) {//塞尔维亚语
			fstr = "d. MMM";
		}
		if (lang.equals("bg")) {//保加利亚语
			fstr = "d.MM";
		}
		if (lang.equals("uk")) {//乌克兰语
			fstr = "d MMM";
		}
		if (lang.equals("fa")) {//波斯语
			fstr = "d MMM";
		}
		if (lang.equals("nl")) {//荷兰语
			fstr = "d MMM";
		}
		if (lang.equals("pl")) {//波兰语
			fstr = "d.MM";
		}
		if (lang.equals("sk")) {//斯洛伐克语
			fstr = "d. M";
		}
		if (lang.equals("da")) {//丹麦语
			fstr = "d. MMM";
		}
		if (lang.equals("hu")) {//匈牙利语
			fstr = "MMM d.";
		}
		if (lang.equals("ro")) {//罗马尼亚语
			fstr = "d MMM";
		}
		if (lang.equals("my")) {//缅甸语
			fstr = "d MMM";
		}
		if (lang.equals("sq")) {//阿尔巴尼亚语
			fstr = "d MMM";
		}
		if (lang.equals("vi")) {//越南语
			fstr = "d MMM";
		}
		if (lang.equals("mk")) {//马其顿语
			fstr = "d MMM";
		}
		if (lang.equals("hr")) {//克罗地亚语
			fstr = "d. MMM";
		}
		if (lang.equals("hi")) {//印地语
			fstr = "d MMM";
		}
		if (lang.equals("iw")) {//希伯来语
			fstr = "d MMM";
		}
		if (lang.equals("ur")) {//乌尔都语
			fstr = "d MMM";
		}
		if (lang.equals("sv")) {//瑞典语
			fstr = "d MMM";
		}
		if (lang.equals("cs")) {//捷克语
			fstr = "d. M.";
		}
		if (lang.equals("nb")) {//挪威博克马尔语（挪威语）
			fstr = "d. MMM";
		}
		if (lang.equals("fi")) {//芬兰语
			fstr = "d. MMM";
		}
		
		if (AppState.getInstance().languageNames.length != 39) {
			throw new IllegalStateException("Please check LanguageUtils.getLocaleDateFormatYMD");
		}
		return new SimpleDateFormat(fstr, locale);
	}
	

	/**
	 * Returns only the word, chosen from the day, days and days_2 strings. For 2 to 4, cs uses
	 * days and ru uses days_2; for larger counts cs uses days_2 and ru uses days.
	 */
	public static String getDayUnit(int n, Context context) {

		Locale locale = context.getResources().getConfiguration().locale;
		String s_day_unit = context.getString(R.string.day);
		String lang = locale.getLanguage().toLowerCase();

		if (lang.equals("cs")) {
		
			if (n == 1) {
				s_day_unit = context.getString(R.string.day);
			} else if (n >= 2 && n <= 4) {
				s_day_unit = context.getString(R.string.days);
			} else {
				s_day_unit = context.getString(R.string.days_2);
			}
		} else if (lang.equals("ru")) {
			
			// Russian picks by the last digit, except that 11 to 20 always take days: 21 gives
			// day, 23 gives days_2, 25 and 30 give days, 12 gives days. A negative n yields a
			// negative remainder, matches no branch and keeps day.
			if (n >= 11 && n <= 20) {
				s_day_unit = context.getString(R.string.days);
			} else {
				int unit = n % 10;
				if (unit == 1) {
					s_day_unit = context.getString(R.string.day);
				} else if (unit >= 2 && unit <= 4) {
					s_day_unit = context.getString(R.string.days_2);
				} else if ((unit >= 5 && unit <= 9) || unit == 0) {
					s_day_unit = context.getString(R.string.days);
				}
			}
		} else {
	
			// Elsewhere only n above 1 takes the plural, so 0 and 1 use day.
			if (n > 1) {
				s_day_unit = context.getString(R.string.days);
			} else {
				s_day_unit = context.getString(R.string.day);
			}
		}
		return  s_day_unit;

	}


	/**
	 * Builds the number followed by the word. Unlike getDayUnit, cs uses day for any n below 2,
	 * including 0 and negative values.
	 */
	public static String getDayCountText(Context context, int n) {

		Locale locale = context.getResources().getConfiguration().locale;
		String s_day_count = "";
		String lang = locale.getLanguage().toLowerCase();

		if (lang.equals("cs")) {
			
			if (n < 2) {
				s_day_count = n + " " +context.getString(R.string.day);
			} else if (n >= 2 && n <= 4) {
				s_day_count = n + " " +context.getString(R.string.days);
			} else {
				s_day_count = n + " " +context.getString(R.string.days_2);
			}
		} else if (lang.equals("zh") || lang.equals("ko") || lang.equals("ja")
				|| lang.equals("th") || lang.equals("ar") || lang.equals("tr")
				|| lang.equals("fa") || lang.equals("hi")
				|| lang.equals("iw") || lang.equals("ur")) {
			
			// For these languages the number and word are joined with no space, so 3 gives "3"
			// followed directly by the days string.
			if (n < 2) {
				s_day_count = n + context.getString(R.string.day);
			} else {
				s_day_count = n + context.getString(R.string.days);
			}
		} else if (lang.equals("ru")) {
			
			// Same Russian choice as getDayUnit. A negative n matches no branch and returns the
			// initial value unchanged.
			if (n >= 11 && n <= 20) {
				s_day_count = n + " " +context.getString(R.string.days);
			} else {
				int unit = n % 10;
				if (unit == 1) {
					s_day_count = n + " " +context.getString(R.string.day);
				} else if (unit >= 2 && unit <= 4) {
					s_day_count = n + " " +context.getString(R.string.days_2);
				} else if ((unit >= 5 && unit <= 9) || unit == 0) {
					s_day_count = n + " " +context.getString(R.string.days);
				}
			}
		} else {
	
			if (n < 2) {
				s_day_count = n + " " +context.getString(R.string.day);
			} else {
				s_day_count = n + " " +context.getString(R.string.days);
			}
		}
		return  s_day_count;

	}


	/**
	 * Returns one of the three caller-supplied ints, starting from twoOrFour. cs uses all three.
	 * en, pt and it use one for n of at most 1. Every other language gets twoOrFour regardless of
	 * n.
	 */
	public static int selectPluralForm(Context context, int n, int one, int twoOrFour, int many) {
		int index = twoOrFour;
		Locale locale = context.getResources().getConfiguration().locale;
		String lang = locale.getLanguage().toLowerCase();

		if (lang.equals("cs")) {
			
			if (n == 1) {
				index = one;
			} else if (n >= 2 && n <= 4) {
				index = twoOrFour;
			} else {
				index = many;
			}
		} else if (lang.equals("ru")) {
			
			// For ru, 11 to 20 keep twoOrFour. Otherwise a last digit of 1 gives one and 2 to 4
			// give many, so 22 gives many and 25 keeps twoOrFour, which reverses the cs roles of
			// those two arguments.
			if (n >= 11 && n <= 20) {

			} else {
				int unit = n % 10;
				if (unit == 1) {
					index = one;
				} else if (unit >= 2 && unit <= 4) {
					index = many;
				}
			}
		} else if (lang.equals("en") || lang.equals("pt")||lang.equals("it")) {
			
			if (n <= 1) {
				index = one;
			}
		}

	
		return index;
	}


	/**
	 * Same as selectPluralForm, except that every language other than cs and ru uses the rule that
	 * n of at most 1 gives one, so 0 and 1 give one and 2 gives twoOrFour.
	 */
	public static int selectPluralFormSimple(Context context, int n, int one, int twoOrFour, int many) {
		
		int index = twoOrFour;
		Locale locale = context.getResources().getConfiguration().locale;
		String lang = locale.getLanguage().toLowerCase();

		if (lang.equals("cs")) {
		
			if (n == 1) {
				index = one;
			} else if (n >= 2 && n <= 4) {
				index = twoOrFour;
			} else {
				index = many;
			}
		} else if (lang.equals("ru")) {
		
			if (n >= 11 && n <= 20) {

			} else {
				int unit = n % 10;
				if (unit == 1) {
					index = one;
				} else if (unit >= 2 && unit <= 4) {
					index = many;
				}
			}
		} else {
		
			if (n <= 1) {
				index = one;
			}
		}

		
		return index;
	}
}

/*
 * Bridges OkHttp's cookie storage to the WebView's android.webkit.CookieManager, so HTTP requests
 * and web pages share one cookie store. Before each request, loadForRequest reads CookieManager's
 * cookie string for the URL, splits it on semicolons and turns each pair into Cookie objects with
 * parseCookies. After a response, saveFromResponse writes each received cookie back in its
 * toString form, rebuilding one guid cookie first. parseCookies is a Set-Cookie style parser that
 * reads expires, max-age, path and domain attributes. It relies on parseExpires and its digit
 * helpers to turn expiry text into UTC milliseconds.
 */
package pelvarix;

import android.text.format.Time;
import android.webkit.CookieManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public final class VponCookieJar implements CookieJar {

    /**
     * Day-first expiry form "DD Mon YYYY HH:MM:SS" with space or hyphen separators; the groups are
     * day, month name, year and time.
     */
    public static final Pattern rfc1123Pattern
            = Pattern.compile("([0-9]{1,2})[- ]([A-Za-z]{3,9})[- ]([0-9]{2,4})[ ]([0-9]{1,2}:[0-9][0-9]:[0-9][0-9])");


    /**
     * asctime form " Mon DD HH:MM:SS YYYY" with a leading space; the groups are month name, day,
     * time and year.
     */
    public static final Pattern ascTimePattern
            = Pattern.compile("[ ]([A-Za-z]{3,9})[ ]+([0-9]{1,2})[ ]([0-9]{1,2}:[0-9][0-9]:[0-9][0-9])[ ]([0-9]{2,4})");

    /**
     * Attribute keywords are tested by slicing exactly this many characters and comparing
     * case-insensitively.
     */
    public static final int secureLength = "secure".length();

    public static final int httpOnlyLength = "httponly".length();

    /**
     * The domain check uses these second labels: a short domain such as ".co.uk" whose middle
     * label is listed has "" passed to b instead of the domain. The static block sorts the array
     * because Arrays.binarySearch needs sorted input.
     */
    public static final String[] publicSuffixes = new String[]{"ac", "co", "com", "ed", "edu", "go", "gouv", "gov", "info", "lg", "ne", "net", "or", "org"};

    static {
        Arrays.sort(publicSuffixes);
    }

    /**
     * Reads one or two ASCII digits directly, relying on the regex to supply digits only, e.g.
     * "06" gives 6.
     */
    public static int parseDayOfMonth(String day) {
        if (day.length() == 2) {
            return (day.charAt(0) - '0') * 10 + (day.charAt(1) - '0');
        }
        return day.charAt(0) - '0';
    }

    public static int parseMonth(String month) {
        // The sum of the first three lowercased letters identifies the month
        int hash = Character.toLowerCase(month.charAt(0)) + Character.toLowerCase(month.charAt(1))
                + Character.toLowerCase(month.charAt(2));
        // Subtracting 291 brings the sums down to small case labels: "jan" is 106+97+110=313, and
        // 313-291=22 gives JANUARY. Unknown sums throw IllegalArgumentException, which callers of
        // parseExpires treat as a bad format.
        switch (hash - 291) {
            case 22:
                return Calendar.JANUARY;
            case 10:
                return Calendar.FEBRUARY;
            case 29:
                return Calendar.MARCH;
            case 32:
                return Calendar.APRIL;
            case 36:
                return Calendar.MAY;
            case 42:
                return Calendar.JUNE;
            case 40:
                return Calendar.JULY;
            case 26:
                return Calendar.AUGUST;
            case 37:
                return Calendar.SEPTEMBER;
            case 35:
                return Calendar.OCTOBER;
            case 48:
                return Calendar.NOVEMBER;
            case 9:
                return Calendar.DECEMBER;
            default:
                throw new IllegalArgumentException();
        }
    }
    /**
     * Holds the three clock fields that parseTimeOfDay reads.
     */
    public static class TimeOfDay {

        public int hour;
        public int minute;
        public int second;

        public TimeOfDay(int hour, int minute, int second) {
            this.hour = hour;
            this.minute = minute;
            this.second = second;
        }
    }
    /**
     * Expects H:MM:SS or HH:MM:SS as the patterns guarantee, with cur at the first colon. For
     * "8:05:09", cur stays 1, the minute comes from indexes 2-3 (5) and the second from 5-6 (9).
     * Values are not range-checked.
     */
    public static TimeOfDay parseTimeOfDay(String timeOfDay) {
        int hour;
        int minute;
        int second;
        hour = timeOfDay.charAt(0) - '0';
        int cur = 1;
        if (timeOfDay.charAt(cur) != ':') {
            hour = hour * 10 + (timeOfDay.charAt(cur) - '0');
            cur++;
        }
        minute = (timeOfDay.charAt(cur + 1) - '0') * 10 + (timeOfDay.charAt(cur + 2) - '0');
        second = (timeOfDay.charAt(cur + 4) - '0') * 10 + (timeOfDay.charAt(cur + 5) - '0');
        return new TimeOfDay(hour, minute, second);
    }

    /**
     * Two-digit years pivot at 70, so "70" gives 1970 and "69" gives 2069. Three digits are added
     * to 1900, so "101" gives 2001, and any other length gives 1970.
     */
    public static int parseYear(String year) {
        if (year.length() == 2) {
            int temp = (year.charAt(0) - '0') * 10 + (year.charAt(1) - '0');
            if (temp >= 70) {
                return 1900 + temp;
            } else {
                return 2000 + temp;
            }
        }
        if (year.length() == 3) {
            return (year.charAt(0) - '0') * 100 + (year.charAt(1) - '0') * 10 + 1900 + (year.charAt(2) - '0');
        }
        if (year.length() == 4) {
            return (year.charAt(0) - '0') * 1000 + (year.charAt(1) - '0') * 100 + (year.charAt(2) - '0') * 10 + (year.charAt(3) - '0');
        }
        return 1970;
    }

    /**
     * Tries the day-first pattern, then the asctime one. It uses find(), so surrounding text such
     * as a weekday or zone name is ignored, and it throws IllegalArgumentException when neither
     * pattern matches.
     */
    public static long parseExpires(String s) throws IllegalArgumentException {
        int month;
        int day;
        TimeOfDay timeOfDay;
        int year;

        Matcher matcher = rfc1123Pattern.matcher(s);
        if (matcher.find()) {
            day = parseDayOfMonth(matcher.group(1));
            month = parseMonth(matcher.group(2));
            year = parseYear(matcher.group(3));
            timeOfDay = parseTimeOfDay(matcher.group(4));
        } else {
            matcher = ascTimePattern.matcher(s);
            if (matcher.find()) {
                month = parseMonth(matcher.group(1));
                day = parseDayOfMonth(matcher.group(2));
                timeOfDay = parseTimeOfDay(matcher.group(3));
                year = parseYear(matcher.group(4));
            } else {
                throw new IllegalArgumentException();
            }
        }
        // Any year of 2038 or later is replaced by January 1 of 2038, so every later expiry
        // collapses to the same instant.
        if (year >= 2038) {
            year = 2038;
            month = Calendar.JANUARY;
            day = 1;
        }

        // The fields are set in UTC whatever zone text the string carried.
        Time date = new Time(Time.TIMEZONE_UTC);
        date.set(timeOfDay.second, timeOfDay.minute, timeOfDay.hour, day, month, year);
        return date.toMillis(false);
    }

    /**
     * Walks cookieString with index i, one cookie per name[=value] segment: commas end a cookie
     * and semicolons separate its attributes. Each builder starts by passing host to b and path to
     * f. A quoted value with no closing quote makes it return the cookies collected so far.
     */
    public final ArrayList<Cookie> parseCookies(String host, String path, String cookieString) {
        ArrayList<Cookie> cookies = new ArrayList<Cookie>();
        int length = cookieString.length();
        int tokenIndex;
        int tokenIndex2;
        // The i >= 0 test stops the loop when an indexOf result of -1 has been assigned to i.
        for (int i = 0; i < length && i >= 0; ) {
            if (cookieString.charAt(i) == ' ') {
                i++;
                continue;
            }
            int attribute = cookieString.indexOf(';', i);
            int equal = cookieString.indexOf('=', i);
            Cookie.Builder builder = new Cookie.Builder();
            builder.b(host).f(path);
            // A segment with no '=' before its ';' counts as a bare name: the text up to ';' or
            // the end goes to e and "" goes to h, e.g. "flag; path=/" passes "flag".
            if ((attribute != -1 && attribute < equal) || equal == -1) {
                if (attribute == -1) {
                    attribute = length;
                }
                builder.e(cookieString.substring(i, attribute));
                builder.h("");
            } else {
                builder.e(cookieString.substring(i, equal));
                // For a quoted value, i moves to the closing quote so that a ';' inside the quotes
                // does not end the value.
                if (equal < length - 1 && cookieString.charAt(equal + 1) == '"') {
                    i = cookieString.indexOf('"', equal + 2);
                    if (i == -1) {
                        return cookies;
                    }
                }
                attribute = cookieString.indexOf(';', i);
                if (attribute == -1) {
                    attribute = length;
                }

                // Values longer than 4096 characters are truncated
                if (attribute - equal > 4096) {
                    builder.h(cookieString.substring(equal + 1, equal + 4097));
                } else if ((equal + 1) == attribute || attribute < equal) {
                    builder.h("");
                } else {
                    builder.h(cookieString.substring(equal + 1, attribute));
                }
            }

            // Scans attributes from the separator that ended the value. A comma ends this cookie
            // and the outer loop resumes after it.
            for (i = attribute; i >= 0 && i < length; ) {
                if (cookieString.charAt(i) == ' ' || cookieString.charAt(i) == ';') {
                    i++;
                } else if (cookieString.charAt(i) == ',') {
                    i++;
                    break;
                } else if (length - i >= secureLength && cookieString.substring(i, i + secureLength).equalsIgnoreCase("secure")) {
                    i += secureLength;
                    builder.g();
                    if (i == length) {
                        break;
                    } else if (cookieString.charAt(i) == '=') {
                        i++;
                    }
                } else if (length - i >= httpOnlyLength && cookieString.substring(i, i + httpOnlyLength).equalsIgnoreCase("httponly")) {
                    i += httpOnlyLength;
                    if (i == length) {
                        break;
                    } else if (cookieString.charAt(i) == '=') {
                        i++;
                    }
                } else {
                    equal = cookieString.indexOf('=', i);
                    if (equal > 0) {
                        String name = cookieString.substring(i, equal).toLowerCase();
                        int comma;
                        // Expiry text carries a comma after the weekday, so a comma within 10
                        // characters of '=' is stepped over and does not cut the value, e.g.
                        // "expires=Sunday, ..." has its comma 7 characters after '='.
                        if (name.equals("expires") && (comma = cookieString.indexOf(',', equal)) != -1 && comma - equal <= 10) {
                            i = comma + 1;
                        }
                        // The value ends at whichever of ';' or ',' comes first, or at the end of
                        // the string.
                        tokenIndex = cookieString.indexOf(';', i);
                        tokenIndex2 = cookieString.indexOf(',', i);
                        if (tokenIndex == -1 && tokenIndex2 == -1) {
                            i = length;
                        } else if (tokenIndex != -1) {
                            if (tokenIndex2 == -1) {
                                i = tokenIndex;
                            } else {
                                i = Math.min(tokenIndex, tokenIndex2);
                            }
                        } else {
                            i = tokenIndex2;
                        }
                        String value = cookieString.substring(equal + 1, i);
                        // Quotes are stripped only when a closing quote exists and the value is
                        // longer than 2 characters, so "\"\"" and "\"a" stay as they are.
                        if (value.length() > 2 && value.charAt(0) == '"') {
                            attribute = value.indexOf('"', 1);
                            if (attribute > 0) {
                                value = value.substring(1, attribute);
                            }
                        }

                        // Attribute names not listed here are parsed and then dropped.
                        switch (name) {
                            case "expires":
                                try {
                                    // An unparseable date is logged and the cookie is kept without
                                    // an expiry from this attribute.
                                    builder.expiresAt(parseExpires(value));
                                } catch (IllegalArgumentException e) {
                                    Logger.error("VponCookieJar", "illegal format for expires: " + value);
                                }
                                break;
                            case "max-age":
                                try {
                                    // max-age counts seconds from now, so "3600" expires one hour
                                    // after this call; a non-numeric value is logged and ignored.
                                    builder.expiresAt(System.currentTimeMillis() + (Long.parseLong(value) * 1000L));
                                } catch (NumberFormatException e) {
                                    Logger.error("VponCookieJar", "illegal format for max-age: " + value);
                                }
                                break;
                            case "path":
                                if (value.length() > 0) {
                                    builder.f(value);
                                }
                                break;
                            case "domain":
                                // A domain whose only dot is the first character, like ".com",
                                // gets "". A numeric last label marks an IP address, which is kept
                                // only when it equals host exactly; otherwise "" is passed to b.
                                if ((attribute = value.lastIndexOf('.')) != 0) {
                                    try {
                                        Integer.parseInt(value.substring(attribute + 1));
                                        if (!value.equals(host)) {
                                            builder.b("");
                                        }
                                    } catch (NumberFormatException e) {
                                        // The name is lowercased and given a leading dot, with
                                        // attribute shifted to match. It must also end host at a
                                        // label boundary: for host "a.example.org", ".example.org"
                                        // passes, but "ample.org" fails because the character
                                        // before that suffix is 'x', not '.'.
                                        value = value.toLowerCase();
                                        if (value.charAt(0) != '.') {
                                            value = "." + value;
                                            attribute++;
                                        }
                                        if (host.endsWith(value.substring(1))) {
                                            int valueLength = value.length();
                                            int hostLength = host.length();
                                            if (hostLength <= valueLength - 1 || host.charAt(hostLength - valueLength) == '.') {
                                                tokenIndex = attribute + 1;
                                                // For ".co.uk", length 6 with its last dot at 3, the
                                                // last label has two letters, the length lies within
                                                // 6-8 and "co" is in publicSuffixes, so "" is passed
                                                // to b. Any domain failing one of those tests is
                                                // passed through unchanged.
                                                if ((valueLength != tokenIndex + 2 || valueLength < 6 || valueLength > 8) || Arrays.binarySearch(publicSuffixes, value.substring(1, attribute)) < 0) {
                                                    builder.b(value);
                                                } else {
                                                    builder.b("");
                                                }
                                            } else {
                                                builder.b("");
                                            }
                                        } else {
                                            builder.b("");
                                        }
                                    }
                                } else {
                                    builder.b("");
                                }
                                break;
                        }
                    } else {
                        i = length;
                    }
                }
            }
            // A cookie whose e() is empty is discarded rather than returned.
            Cookie cookie = builder.a();
            if (!cookie.e().isEmpty()) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    /**
     * CookieManager's string holds name=value pairs joined by "; ". Each pair is parsed alone with
     * url.i() as host and "/" as path, so a null or empty string yields an empty list.
     */
    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        Logger.debug("VponCookieJar", " ------->>" + "CookieManager -> Cookie Store URL:" + url);
        ArrayList<Cookie> cookies = new ArrayList<>();

        CookieManager manager = CookieManager.getInstance();

        if (manager != null) {
            String cookieString = manager.getCookie(url.i());
            if (cookieString != null && !cookieString.isEmpty()) {
                // Splitting first matters: otherwise parseCookies would read each later pair as an
                // unknown attribute of the first cookie and drop it.
                for (String pair : cookieString.split(";")) {
                    cookies.addAll(parseCookies(url.i(), "/", pair.trim()));
                }
            }
        }
        return cookies;
    }

    /**
     * Each cookie is stored under url.i() in its toString form. The "Pelvarix-Guid" cookie is
     * rebuilt with path "/" and its h() value, and when e() contains one of two fixed
     * parent-domain strings, that string is passed to b and also becomes the CookieManager key.
     */
    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        Logger.debug("VponCookieJar", " ------->>" + "Cookie Store -> CookieManager  URL:" + url);
        for (Cookie cookie : cookies) {
            String domain = url.i();
            if (cookie.f().equals("Pelvarix-Guid")) {
                Cookie.Builder builder = new Cookie.Builder();
                builder.e("Pelvarix-Guid").h(cookie.h()).f("/");

                if (cookie.e().contains(".adnetwork.example")) {
                    builder.b(".adnetwork.example");
                    domain = ".adnetwork.example";
                } else if (cookie.e().contains(".adserver.example")) {
                    builder.b(".adserver.example");
                    domain = ".adserver.example";
                }
                cookie = builder.a();
            }
            // An empty domain skips the write.
            if (!domain.isEmpty())
                CookieManager.getInstance().setCookie(domain, cookie.toString());
        }
    }
}

/*
 * Supplies the parseJson step for Http by unwrapping a body that holds its text inside a string
 * tag.
 */
package com.drasalin.http;

public class HttpUtils extends Http {
    
   private static HttpUtils httpUtils;
   
   public HttpUtils() {
   }

    /**
     * For "<?xml..?><string>{...}</string>" this returns "{...}". Because the check is begin > 0,
     * a body that starts with "<string>" at index 0 is returned whole, and so is a body with no
     * tags.
     */
    @Override
    public String parseJson(String jsonStr) {
        int begin = jsonStr.indexOf("<string>");
        int end = jsonStr.indexOf("</string>");
        if(begin > 0 && end > 0) {
            jsonStr = jsonStr.substring(begin + "<string>".length(), end);
        }
        return jsonStr;
    }
}

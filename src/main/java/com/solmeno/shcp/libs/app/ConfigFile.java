/*
 * Holds connection, account and cloud settings as public fields and writes them to the app-private
 * file config.txt as UTF-8 text. Each setting is one "key:value" line ended by CRLF. Some keys are
 * written only when their value is present or valid, so any reader of the file must treat those
 * keys as optional.
 */
package com.solmeno.shcp.libs.app;

import android.content.Context;

import com.solmeno.shcp.libs.model.TextPair;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class ConfigFile {

    public String host;
    public int port;
    public String cloudType;
    public String hostId;
    public String remoteMac;
    public ArrayList<TextPair> cloudHosts = new ArrayList<TextPair>();
    public TextPair currentCloudHost;
    public TextPair currentAccount;
    public ArrayList<TextPair> accounts = new ArrayList<TextPair>();
    public String remindUser;
    public String remindPassword;
    public boolean saveUser;
    public boolean autoLogin;
    public boolean cloudOnOff;
    public String cloudAppId;
    public String cloudK1;
    public String cloudK2;

    /**
     * Returns true only after the whole buffer has been written. Any I/O or encoding exception is
     * printed and yields false, and the stream is closed whenever it was opened.
     */
    public static boolean saveConfig(Context c, ConfigFile config) {
        FileOutputStream os = null;
        try {
            // MODE_PRIVATE replaces the file's earlier contents rather than appending to them.
            os = c.openFileOutput("config.txt", Context.MODE_PRIVATE);
            StringBuilder buff = new StringBuilder();
            // StringBuilder appends a null string as the text "null", so host, hostid, reminduser,
            // remindpassword and remoteMac always get a line even when unset.
            buff.append("host:").append(config.host).append("\r\n");
            buff.append("port:").append(config.port).append("\r\n");
            if (config.cloudType != null)
                buff.append("cloudType:").append(config.cloudType).append("\r\n");
            buff.append("hostid:").append(config.hostId).append("\r\n");
            buff.append("reminduser:").append(config.remindUser).append("\r\n");
            buff.append("remindpassword:").append(config.remindPassword).append("\r\n");
            buff.append("saveuser:").append(config.saveUser).append("\r\n");
            buff.append("autologin:").append(config.autoLogin).append("\r\n");
            buff.append("cloudOnOff:").append(config.cloudOnOff).append("\r\n");

            buff.append("remoteMac:").append(config.remoteMac).append("\r\n");

            // Only the key of the current cloud host is saved, not its text, and only when that
            // key is non-null.
            if (config.currentCloudHost != null && config.currentCloudHost.getKey() != null) {
                buff.append("currentCloudHost:").append(config.currentCloudHost.getKey()).append("\r\n");
            }

            if (!config.cloudHosts.isEmpty()) {
                for (TextPair s : config.cloudHosts) {
                    // Each cloud host becomes one line joining text and key with "::==". For
                    // example, text "Home" with key "h1" gives cloudHost:Home::==h1.
                    buff.append("cloudHost:").append(s.getText() + "::==" + s.getKey()).append("\r\n");
                }
            }
            // The app ID is saved only when it is exactly 16 characters long; any other length is
            // dropped without error.
            if (config.cloudAppId != null && config.cloudAppId.length() == 16) {
                buff.append("cloudAppID:").append(config.cloudAppId).append("\r\n");
            }
            if (config.cloudK1 != null) {
                buff.append("cloudK1:").append(config.cloudK1).append("\r\n");

            }
            if (config.cloudK2 != null) {
                buff.append("cloudK2:").append(config.cloudK2).append("\r\n");
            }
            os.write(buff.toString().getBytes("UTF-8"));
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

}

/*
 * Resolves a localized display name for a device from string resources in another installed
 * application's package. localizeName is the entry point. It asks lookupTitle to translate the
 * whole title, and if that fails it retries with the text before the last space and re-attaches
 * the rest. A translation is stored in the public localizedName field, next to the device code and
 * command list kept by the constructor.
 */
package app.devicename;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DeviceNameLocalizer {

    private static String logTag = "Device";

    public int code = 0;
    /**
     * The constructor replaces this default with the caller's list itself, so changes made through
     * either reference are seen by both.
     */
    public List<RemoteCommand> commands = new ArrayList<>();
    /**
     * Stays null until localizeName finds a translation; a failed lookup leaves any earlier value
     * unchanged.
     */
    public String localizedName;

    /**
     * Keeps the device code and the command list; localizedName is filled later by localizeName.
     */
    public DeviceNameLocalizer(String deviceName,
                               String bundleName,
                               String activityName,
                               String serviceName,
                               int deviceCode,
                               int[] extData,
                               String classesVer,
                               List<RemoteCommand> cmds){
        this.code=deviceCode;
        this.commands=cmds;
    }

    /**
     * Maps a device-type title to a string resource of the other package and returns that text for
     * the current locale. Matching is exact and case-sensitive against seven fixed titles. Returns
     * null when the package is missing, the title is not recognised, or the resource cannot be
     * read.
     */
    private String lookupTitle(String title, Context pkgContext){
        PackageManager pm = pkgContext.getPackageManager();
        Resources qremoteres=null;
        try {
            // Loads the other application's resources through the package manager; if that package
            // is not installed, the method returns null at once.
            qremoteres = pm.getResourcesForApplication("com.lge.qremote");
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(logTag, "com.lge.qremote package can not be found, string resources won't be extracted.");
            return null;
        }
        if (qremoteres != null) {
            int titleid = -1;
            if (title.equals("TV")) {
                titleid = qremoteres.getIdentifier(
                        "title_tv_chck",
                        "string",
                        "com.lge.qremote");
            }
            if (title.equals("STB")) {
                titleid = qremoteres.getIdentifier(
                        "title_iptv_chck",
                        "string",
                        "com.lge.qremote");
            }
            if (title.equals("Audio")) {
                titleid = qremoteres.getIdentifier(
                        "title_audio_chck",
                        "string",
                        "com.lge.qremote");
            }
            if (title.equals("AirCon")) {
                titleid = qremoteres.getIdentifier(
                        "title_aircon_chck",
                        "string",
                        "com.lge.qremote");
            }
            if (title.equals("DVD/BD")) {
                titleid = qremoteres.getIdentifier(
                        "title_dvd_chck",
                        "string",
                        "com.lge.qremote");
            }
            if (title.equals("BLURAY")) {
                titleid = qremoteres.getIdentifier(
                        "title_bluray_chck",
                        "string",
                        "com.lge.qremote");
            }
            if (title.equals("Video Projector")) {
                titleid = qremoteres.getIdentifier(
                        "title_projector_chck",
                        "string",
                        "com.lge.qremote");
            }

            // getIdentifier returns 0 for a resource name it does not know. An unmatched title
            // keeps -1 and also reaches getString; the not-found exception thrown there is caught,
            // and the method falls through to null.
            if (titleid != 0) {
                try {
                    String localizedTitle = qremoteres.getString(titleid);
                    if (localizedTitle!=null) {
                        Log.i(logTag, "The resource is obtained : " + localizedTitle);
                        return localizedTitle;
                    } else {
                        Log.w(logTag, "The resource string is not found. It's the edited device name.");
                    }
                }
                catch (Resources.NotFoundException e){
                    //Ignored; falls through to the null result
                }
            }
        }
        Log.d(logTag, "There is no matched title for this device { "+ title + " }. Return null.");
        return null;
    }

    /**
     * Keeps the translated name in localizedName; a null title is only logged.
     */
    public void localizeName(Context pkgContext, String title){
        if(title!=null){

            Log.i(logTag, "Localizing name of the device: " + title);

            String translatedTitle = lookupTitle(title, pkgContext);

            if(translatedTitle!=null){
                Log.i(logTag, "Translated name of the device: "+translatedTitle);
                localizedName = translatedTitle;
            }
            else{
                // Fallback: split at the last space, translate only the part before it, and keep
                // the space and what follows. For example, "Video Projector 2" fails as a whole,
                // splits into "Video Projector" and " 2", and becomes the translated projector
                // title followed by " 2".
                int spaceIdx=title.lastIndexOf(" ");
                if(spaceIdx!=-1) {
                    String deviceTypeOnly = title.substring(0, spaceIdx);
                    String channelSuffix = title.substring(spaceIdx);

                    translatedTitle = lookupTitle(deviceTypeOnly, pkgContext);
                    if (translatedTitle != null) {
                        Log.i(logTag, "Translated name of the device: " + translatedTitle);
                        localizedName = translatedTitle + channelSuffix;
                    }
                }
                else{
                    Log.i(logTag, "The substring with the consequent number in the name is not found. Finish.");
                }
            }

        }
        else{
            Log.w(logTag, "The device name is NULL. fillLocalizedName failed.");
        }
    }


}

package mp.mp4u.app.mosaiceffect;

/**
 * Names the folder in external storage that saved pictures go to.
 */
public class mp4u {
    public static String Edit_Folder_name = "MosaicEffect";
}

package kol.rega.news2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

/**
 * Static helpers over the support-library permission checks; the private constructor keeps it from
 * being instantiated.
 */
public final class PermissionUtils
{

    private PermissionUtils()
    {
    }

    /*
    Controlla se l'applicazione ha l'autorizazione ad usare la lista di permessi specificati
     */
    public static boolean checkPermissions(Context context, String... permissions)
    {
        // Fails fast: returns false at the first permission not granted. With no permissions
        // passed, the loop never runs and the result is true.
        // Controlla se tutti i permessi sono stati confermati dall'utente
        for (String permission : permissions) {
            if (!checkPermission(context, permission)) {
                return false;
            }
        }

        return true;
    }

    /*
    Controlla se l'applicazione ha l'autorizzazione ad usare lo specificao permesso
     */
    public static boolean checkPermission(Context context, String permissionName)
    {
        // Only PERMISSION_GRANTED counts; any other result is treated as not granted.
        return (ContextCompat.checkSelfPermission(context, permissionName) ==
                PackageManager.PERMISSION_GRANTED);
    }


    /*
    Controlla se l'applicazione ha l'autorizzazione a leggere lo stato del telefono
     */
    public static boolean isDeviceInfoGranted(Context context)
    {
        return checkPermission(context, android.Manifest.permission.READ_PHONE_STATE);
    }

    /*
    Controlla se l'applicazione ha l'autorizzazione ad accedere allo stato del Wi-Fi
     */
    public static boolean isContactsInfoGranted(Context context)
    {
        return checkPermission(context, android.Manifest.permission.ACCESS_WIFI_STATE);
    }

    /*
    Controlla se il dispositivo ha l'autorizazione alla lettura dello storage
     */
    public static boolean isStorageInfoGranted(Context context)
    {
        return checkPermission(context, android.Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /*
    Richiede i permessi verso il sistema operativo per usufruirne
     */
    public static void requestPermissions(AppCompatActivity activity, int requestId,
                                          String... permissions)
    {
        // Returns at once. The user's answer arrives later in the activity's permission-result
        // callback, tagged with requestId.
        ActivityCompat.requestPermissions(activity, permissions, requestId);
    }
}

/*
 * Firebase instance-ID service that takes no action when the token is refreshed.
 */
package kol.rega.news2.services;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseIDService extends FirebaseInstanceIdService
{
    private static final String TAG = "FirebaseIDService";

    @Override
    public void onTokenRefresh()
    {
    }
}

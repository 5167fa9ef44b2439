// Stand-in for the Instagram API kit's sign-in service, which can't be had here: told how a request ended.
package com.instagram.instagramapi.interfaces;

import com.instagram.instagramapi.exceptions.InstagramException;
import com.instagram.instagramapi.objects.IGPagInfo;

public interface InstagramAPIResponseCallback<T> {

    void onResponse(T responseObject, IGPagInfo pageInfo);

    void onFailure(InstagramException exception);
}

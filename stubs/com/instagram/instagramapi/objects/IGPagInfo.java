// Stand-in for the Instagram API kit's sign-in service, which can't be had here: paging of a response (a single user has none).
package com.instagram.instagramapi.objects;

public class IGPagInfo {
}

/*
 * Shows gallery photos in a full-width dialog with a swipeable slider, and a caption row for the
 * current photo: uploader name, relative time, like count and comment count. The caller passes the
 * photo list through setData, the event through setEvent and a listener through setDialogListener
 * before the view is created. onViewCreated then reads the arguments, builds one slide per photo,
 * jumps to the photo whose id was passed and fills the caption. Each page change refills the
 * caption. Tapping the like count flips the current user's like, updates the screen at once and
 * then sends it to the server. The more menu can report a photo, and close, cancel and share are
 * passed on to the listener.
 */
package com.dorsalia.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dorsalia.activity.PhotoCommentActivity;
import com.dorsalia.adapter.TextColorAdapter;
import com.dorsalia.data.Event;
import com.dorsalia.data.HttpCallback;
import com.dorsalia.data.PhotoGallery;
import com.dorsalia.data.PhotoGalleryLike;
import com.dorsalia.data.TextColorItem;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.RestClientUtils;
import com.dorsalia.utils.Utils;
import com.dorsalia.view.ImageGallerySliderView;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.Call;
import okhttp3.MultipartBody;

import org.json.JSONObject;

import timber.log.Timber;

public class PhotoGalleryDialog extends DialogFragment implements ViewPagerEx.OnPageChangeListener, BaseSliderView.OnSliderClickListener {
    private Unbinder unbinder;
    /**
     * Read in loadBundle, where a missing key yields true. It gates sharing and liking; commenting
     * only passes it on to the comment screen.
     */
    boolean membership;
    /**
     * Id of the photo to open on. Zero or below, or an id not in the list, leaves the slider where
     * it starts.
     */
    long photoId;
    @BindView(R.id.slider)
    SliderLayout mDemoSlider;
    @BindView(R.id.txtTotalPicture)
    TextView txtTotalPicture;
    @BindView(R.id.txtUserName)
    TextView txtUserName;
    @BindView(R.id.txtTime)
    TextView txtTime;
    @BindView(R.id.txtLoveTotal)
    TextView txtLoveTotal;
    @BindView(R.id.txtCommentTotal)
    TextView txtCommentTotal;

    /**
     * Puts in only the id. Because the membership key is absent, loadBundle sets membership to
     * true.
     */
    public static PhotoGalleryDialog newInstance(Activity context, long photoId) {
        Bundle args = new Bundle();
        args.putLong("bundle_id", photoId);
        PhotoGalleryDialog fragment = new PhotoGalleryDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public static PhotoGalleryDialog newInstance(long photoId, boolean membership) {
        Bundle args = new Bundle();
        args.putLong("bundle_id", photoId);
        args.putBoolean("bundle_membership", membership);
        PhotoGalleryDialog fragment = new PhotoGalleryDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Receives the cancel, close and share events from onCancel, onClose and onShare.
     */
    private DialogListener dialogListener;

    public interface DialogListener {
        void onCancel();
        void onClose();
        void onShare(int position, PhotoGallery data);
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    /**
     * The list is shown as given, and onLike writes changed items back into it. A holder of the
     * same list reference therefore sees those changes.
     */
    ArrayList<PhotoGallery> data = new ArrayList();

    /**
     * loadData reads the list once, in onViewCreated, so calling this later does not rebuild the
     * slides.
     */
    public void setData(ArrayList<PhotoGallery> data) {
        this.data = data;
    }

    Event event;
    public void setEvent(Event event) {
        this.event = event;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_photo_gallery_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views must be bound before loadData writes to them. onDestroyView releases the
        // binding through unbinder.
        unbinder = ButterKnife.bind(this, view);

        // The arguments go first because loadData needs photoId. initView registers the page
        // listener so that later swipes refresh the caption.
        loadBundle();
        initView();
        loadData();
    }


    public void loadBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            photoId = bundle.getLong("bundle_id", 0);
            // Membership defaults to on when the caller did not pass it.
            membership = bundle.getBoolean("bundle_membership", true);
        }
    }

    private void initView() {
        mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Tablet);
        mDemoSlider.addOnPageChangeListener(this);
    }

    private void loadData() {
        // Gives an early "1 / n" counter, for example "1 / 3". Unless the list is empty, loadInfo
        // then replaces it with the "x of n" form.
        txtTotalPicture.setText("1 / " + data.size());
        for (PhotoGallery photoGallery : data) {
            ImageGallerySliderView sliderView = new ImageGallerySliderView(getContext());
            sliderView
                    .setScaleType(BaseSliderView.ScaleType.CenterInside).image(photoGallery.getUrl()).setOnSliderClickListener(this);
            mDemoSlider.addSlider(sliderView);
        }
        // ii counts slides until the ids match. With ids [5, 9, 12] and photoId 9, the loop stops
        // at ii = 1 and the slider jumps to the second slide.
        if (photoId > 0) {
            int ii = 0;
            for (PhotoGallery photoGallery : data) {

                if (photoGallery.getId() == photoId) {
                    mDemoSlider.setCurrentPosition(ii);
                    break;
                }
                ii++;
            }
        }

        // Fills the info rows for whichever slide is now current, whether or not a jump happened
        // above. An empty list has no slide to describe.
        if (data.size() > 0) loadInfo(mDemoSlider.getCurrentPosition());

    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the title bar so that only the inflated layout shows.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // A tap outside or the back key cancels the dialog, and that runs onCancel below.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        if (dialog != null) {
            // The window takes the display's full pixel width and wraps its height to the content.
            // The transparent background leaves only the layout visible.
            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;
            int height = WindowManager.LayoutParams.WRAP_CONTENT;
            if (dialog.getWindow() != null) {
                dialog.getWindow().setLayout(screenWidth, height);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }

    }

    @Override
    public void onStop() {
        // Halts the slider's automatic page changes while the dialog is not visible.
        mDemoSlider.stopAutoCycle();
        super.onStop();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The dialog closes first, and then the listener is told of the cancel.
        getDialog().dismiss();
        dialogListener.onCancel();
    }

    @Override
    public void onDestroyView() {
        // Clears the bound view fields and their click listeners before the view is torn down.
        unbinder.unbind();
        super.onDestroyView();
    }

    @OnClick(R.id.imgClose)
    public void onClose() {
        getDialog().dismiss();
        dialogListener.onClose();
    }

    @OnClick(R.id.imgShare)
    public void onShare() {

        // Non-members get no response. For members, the listener does the sharing itself, given
        // the slider position and that photo.
        if (membership) {
            int position = mDemoSlider.getCurrentPosition();
            PhotoGallery dt = data.get(position);
            dialogListener.onShare(position, dt);
        }
    }

    @OnClick(R.id.txtCommentTotal)
    public void onComment() {

        // Opens the comment screen for the current photo with the event, the photo and the
        // membership flag.
        int position = mDemoSlider.getCurrentPosition();
        PhotoGallery dt = data.get(position);
        Intent intent = new Intent(getContext(), PhotoCommentActivity.class);
        intent.putExtra("event", event);
        intent.putExtra("photoGallery", dt);
        intent.putExtra("bundle_membership", membership);
        startActivity(intent);

    }

    @OnClick(R.id.txtLoveTotal)
    public void onLike() {
        // Flips the current user's like on the shown photo. The new status is 0 if isLike() is 1,
        // and 1 otherwise, so a liked photo sends 0 and an unliked one sends 1.
        if (membership) {
            int position = mDemoSlider.getCurrentPosition();
            PhotoGallery dt = data.get(position);
            MultipartBody.Builder bodyBuilder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("eventGalleryId", String.valueOf(dt.getId()))
                    .addFormDataPart("status", String.valueOf(dt.isLike() == 1 ? 0 : 1));
            int status = dt.isLike() == 1 ? 0 : 1;
            PhotoGalleryLike like = null;
            boolean exist = false;
            int i = 0;
            // Looks for the current user's entry among the photo's likes. When the loop breaks, i
            // holds that entry's index.
            for (PhotoGalleryLike dd : dt.getLikes().getData()) {
                if (dd.getUserId() == MainApp.getCurrentUserId()) {
                    like = dd;
                    exist = true;
                    break;
                }
                i++;
            }
            // An existing entry has its status changed in place. The set call writes the same
            // object back at index i.
            if (like != null) {
                like.setStatus(status);
                dt.getLikes().getData().set(i, like);
            } else {
                // The user has no entry yet, so one is added locally with the new status and the
                // current time as its created and updated times.
                like = new PhotoGalleryLike();
                like.setStatus(status);
                like.setUserId(MainApp.getCurrentUserId());
                like.setEventGalleryId(dt.getId());
                like.setCreatedAt(Utils.getFormattedEventDate(new Date()));
                like.setUpdatedAt(Utils.getFormattedEventDate(new Date()));

                dt.getLikes().getData().add(like);
            }
            // The model and the caption change before the server answers. The callbacks below only
            // report errors.
            dt.setLike(status);
            this.data.set(position, dt);
            loadInfo(position);

            String apiUrl = "event-gallery-likes";
            // An entry that was already present and has a server id is updated. For id 42 the
            // request goes to "event-gallery-likes/42" with a _method field of PATCH. Every other
            // case posts to the collection path to create a like.
            if (exist && like.getId() > 0) {
                apiUrl = String.format("event-gallery-likes/%1$d", like.getId());
                bodyBuilder.addFormDataPart("_method", "PATCH");
            }

            MultipartBody body = bodyBuilder.build();

            RestClientUtils.post(getContext(), apiUrl, body, new HttpCallback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    // The dialog may have been closed before the answer came.
                    if (!isAdded()) return;
                    // Show a nice popup with explanation
                    Timber.e("GALLERY LIKE Failed String, response:" + e);
                    Utils.showAlert(getActivity(), getString(R.string.err_connect_title),
                            getString(R.string.err_connect_desc));
                }

                @Override
                public void onResponse(Call call, final int code, final String responseJSON) {
                    // Same guard as in onFailure: getString and getActivity need the fragment
                    // still attached.
                    if (!isAdded()) return;
                    // Only 200 and 201 count as success. For any other code, the body's "message"
                    // field is shown, or the generic error text if the body is not JSON or has no
                    // such field.
                    if (code != 200 && code != 201) {

                        Timber.e("GALLERY LIKE Failed JSON, code:" + code + ", response:" + responseJSON);
                        // Try to convert error to human readable message
                        String message = getString(R.string.error);
                        try {
                            JSONObject error = new JSONObject(responseJSON);
                            message = error.optString("message", getString(R.string.error));
                        } catch (Exception ignored) {
                        }

                        Utils.showAlert(getActivity(), "", message);
                    } else {
                        Timber.i("GALLERY REPORT Fetch JSONObject response:" + responseJSON);
                    }
                }
            });
        }
    }

    @OnClick(R.id.imgMore)
    public void onMore() {

        // Item 0 is Report and item 1 is Cancel. The click handler below relies on that order.
        ArrayList<TextColorItem> itemArrayList = new ArrayList<>();
        itemArrayList.add(new TextColorItem(getString(R.string.report), R.color.red1));
        itemArrayList.add(new TextColorItem(getString(R.string.cancel), R.color.black_text));
        TextColorAdapter adapter = new TextColorAdapter(getContext(), R.layout.text_color_item, itemArrayList);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setTitle("");
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (item == 0) {
                    reportImage();
                } else dialog.dismiss();


            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * Fills the caption for one slide. Position 2 in a list of 5 shows "3 of 5".
     */
    private void loadInfo(int position) {
        txtTotalPicture.setText((position + 1) + " of " + data.size());
        PhotoGallery photoGallery = data.get(position);
        String userName = "";
        try {
            // A missing user or name part is caught, and the name label is left empty.
            userName = photoGallery.getUser().getData().getFirstName() + " " + photoGallery.getUser().getData().getLastName();
        } catch (Exception e) {
        }
        txtUserName.setText(userName);

        String created_at = "";
        try {
            // A missing or unparsable creation date is caught the same way, and the time label is
            // left empty.
            created_at = Utils.getTimeAgo(Utils.getEventDate(photoGallery.getCreatedAt()).getTime());
        } catch (Exception e) {
        }
        txtTime.setText(created_at);

        int like = 0;
        // Counts only entries whose status is 1, not every entry. Statuses [1, 0, 1] show 2.
        for (PhotoGalleryLike dd : photoGallery.getLikes().getData()) {
            if (dd.getStatus() == 1) like++;
        }
        txtLoveTotal.setText(String.valueOf(like));

        txtCommentTotal.setText(String.valueOf(photoGallery.getComments().getData().size()));
        // The heart icon shows the current user's own like state through isLike(), not the count.
        txtLoveTotal.setCompoundDrawablesWithIntrinsicBounds(photoGallery.isLike() == 1 ? R.mipmap.ic_love : R.mipmap.ic_love_dark, 0, 0, 0);
    }

    /**
     * Reports the current photo by posting status 1 to event-gallery-reports. It uses the same
     * error handling as onLike and shows a confirmation dialog on success.
     */
    private void reportImage() {
        int position = mDemoSlider.getCurrentPosition();
        PhotoGallery dt = data.get(position);

        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("eventGalleryId", String.valueOf(dt.getId()))
                .addFormDataPart("status", String.valueOf(1))
                .build();

        String apiUrl = "event-gallery-reports";

        RestClientUtils.post(getContext(), apiUrl, body, new HttpCallback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // The dialog may have been closed before the answer came.
                if (!isAdded()) return;
                // Show a nice popup with explanation
                Timber.e("GALLERY REPORT Failed String, response:" + e);
                Utils.showAlert(getActivity(), getString(R.string.err_connect_title),
                        getString(R.string.err_connect_desc));
            }

            @Override
            public void onResponse(Call call, final int code, final String responseJSON) {
                if (!isAdded()) return;
                if (code != 200 && code != 201) {

                    Timber.e("GALLERY REPORT Failed JSON, code:" + code + ", response:" + responseJSON);
                    // Try to convert error to human readable message
                    String message = getString(R.string.error);
                    try {
                        JSONObject error = new JSONObject(responseJSON);
                        message = error.optString("message", getString(R.string.error));
                    } catch (Exception ignored) {
                    }

                    Utils.showAlert(getActivity(), "", message);
                } else {
                    Timber.i("GALLERY REPORT Fetch JSONObject response:" + responseJSON);


                    final AlertDialog successDialog = new AlertDialog.Builder(getContext()).create();
                    successDialog.setTitle(getString(R.string.yay));
                    successDialog.setMessage(getString(R.string.report_success));
                    successDialog.setButton(getString(R.string.ok_cool), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });
                    successDialog.show();

                }
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Every slide change, whether by swipe or by code, refreshes the caption for the new
        // position.
        loadInfo(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onSliderClick(BaseSliderView slider) {

    }
}

/*
 * A bottom sheet where a user rates the account held in the static receiver_id. Moving the rating
 * bar copies its value into the tv_Crating label, and the save button sends the stored username, a
 * fixed review text and that label's text through set_rating. Success shows a thank-you dialog
 * whose button closes both the dialog and the sheet. An HTTP error shows the first error from the
 * parsed body, and a network failure shows a toast.
 */
package com.dravoza.smartservice.ui.fragment;

import android.app.ActionBar;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dravoza.smartservice.ApiSettings.Api;
import com.dravoza.smartservice.ApiSettings.RetrofitClient;
import com.dravoza.smartservice.R;
import com.dravoza.smartservice.model.Rating.RatingModel;
import com.dravoza.smartservice.model.Register.ResponseLogin;
import com.dravoza.smartservice.util.PrefManager;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

public class Rating_BottomSheetFragment extends BottomSheetDialogFragment {
    TextView tv_Crating;
    Api apiInterface;
    PrefManager prefManager;
    Button bu_save;
    ProgressBar progressBar;
    /**
     * Static, so one value is shared by every instance. It is read when save is pressed, not when
     * the sheet is created.
     */
    public static String receiver_id;
    RatingBar ratingBar;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rating__bottom_sheet, container, false);

        apiInterface = RetrofitClient.getInstance(getActivity()).create(Api.class);
        prefManager=new PrefManager(getActivity());

        bu_save=view.findViewById(R.id.bu_save);
        tv_Crating=view.findViewById(R.id.tv_Crating);
        ratingBar = view.findViewById(R.id.myRatingBar);
        progressBar=view.findViewById(R.id.ProgressBar);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                // The bar's value is shown as Java's float text, so four stars appear as "4.0" and
                // three and a half as "3.5".
                float userRating = ratingBar.getRating();
                tv_Crating.setText(""+userRating);
            }
        });

        bu_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The rating sent is the label's text, not the bar's value. Before any change, it
                // is whatever text the layout gave the label.
                SendRating(prefManager.getUsername(),"This is a great product, I like it!",tv_Crating.getText().toString());
            }
        });


        return view;
    }

    /**
     * The progress bar is shown here and hidden on each path of the callback after the activity
     * check.
     */
    private void SendRating( String name,String review,String rating){
        progressBar.setVisibility(View.VISIBLE);
        // Name, review and rating all travel as strings in the request model.
        RatingModel model=new RatingModel(name,review,rating);
        // The receiver is whatever receiver_id holds at the moment of this call.
        apiInterface.set_rating("YOUR_API_KEY",receiver_id,model).enqueue(new Callback<ResponseLogin>() {
            @Override
            public void onResponse(Call<ResponseLogin> call, Response<ResponseLogin> response) {
                // A sheet closed while waiting shows nothing.
                if (getActivity() == null) return;
                if (response.isSuccessful()) {
                    progressBar.setVisibility(View.GONE);
                    // The same error-dialog layout is reused for the success message, with the
                    // title, message and button text replaced.
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.setContentView(R.layout.fragment_error_dialog);
                    dialog.setCancelable(false);
                    Button bu_done = dialog.findViewById(R.id.bu_done);
                    TextView tv_tital = dialog.findViewById(R.id.tv_tital);
                    TextView tv_msg = dialog.findViewById(R.id.tv_msg);
                    tv_tital.setText(R.string.set_tvThank);
                    tv_msg.setText(R.string.set_toastRating);
                    bu_done.setText(getString(R.string.set_tvOk));
                    bu_done.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismissing the dialog and then the sheet returns the user to the
                            // screen beneath.
                            dialog.dismiss();
                            dismiss();
                        }
                    });
                    dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                }else {
                    progressBar.setVisibility(View.GONE);
                    // The error body is parsed with the client's own Retrofit converter into the
                    // ResponseLogin shape, and the first entry of its error list is shown. An
                    // empty error list leaves the message blank.
                    if (response.errorBody()!= null) {
                        Converter<ResponseBody, ResponseLogin> converter = RetrofitClient.getInstance(getActivity()).responseBodyConverter(ResponseLogin.class, new Annotation[0]);
                        ResponseLogin errorResponse;
                        try {
                            // Conversion can throw IOException on a body that does not parse,
                            // which the catch below turns into a generic toast.
                            errorResponse = converter.convert(response.errorBody());
                            final Dialog dialog = new Dialog(getActivity());
                            dialog.setContentView(R.layout.fragment_error_dialog);
                            dialog.setCancelable(false);
                            Button bu_done = dialog.findViewById(R.id.bu_done);
                            TextView tv_tital = dialog.findViewById(R.id.tv_tital);
                            TextView tv_msg = dialog.findViewById(R.id.tv_msg);
                            ImageView img = dialog.findViewById(R.id.img_dialog);
                            tv_tital.setText(getString(R.string.set_tvError));
                            tv_msg.setText(errorResponse.getFirstError());
                            img.setImageResource(R.drawable.ic_cancel);
                            bu_done.setText(getString(R.string.set_tvOk));
                            bu_done.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.show();
                        } catch (IOException e) {
                            e.printStackTrace();
                            // The bar is already hidden at this point; the generic error toast
                            // replaces the dialog that could not be built.
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), R.string.set_tvError, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
            @Override
            public void onFailure(Call call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                if (getActivity() == null) return;
                // Cancelling the call on failure ensures it is marked cancelled before the error
                // is logged and shown.
                call.cancel();
                // The message is logged under the tag "error" and also shown to the user as a long
                // toast.
                Log.d("error"," e :"+t.getMessage());
                Toast.makeText(getActivity(), String.valueOf(t.getMessage()), Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * The sheet's dialog uses this style resource instead of the default bottom-sheet theme.
     */
    @Override
    public int getTheme() {
        return R.style.AppBottomSheetDialogTheme;
    }

}

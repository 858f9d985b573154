/*
 * Shows a login form (email and pin) or, once a video login is recorded, a two-column grid of
 * lessons that open in another activity. onCreateView binds the views, starts with the form and
 * logo visible and the list hidden, then calls showVideoList, which fills the adapter only when
 * DentalQuestionBank's videoLogin2023 or videoLogin2024 flag is set. login sends the trimmed
 * inputs to the server and, on success, sets the matching flag in preferences and in
 * DentalQuestionBank before swapping the form for the list. When the fragment becomes visible with
 * either flag set, checkVirtualStatus asks the server which layout to show, so those static flags
 * are the state linking the steps.
 */
package app.fragments;

import app.ui.adapters.VideoAdapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiClient;
import api.ApiService;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.welsarix.android.R;
import com.welsarix.android.VideoActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;

import model.Chapter;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import quiz.DentalQuestionBank;
import quiz.PreferenceHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnClickListener so the login button can register the fragment itself; onClick picks
 * the action by view id.
 */
public class VideoFragment extends Fragment implements View.OnClickListener {

    private EditText emailInput;
    private EditText pinInput;
    private Button loginButton;

    /**
     * Inflated layout kept so login can take its window token to hide the keyboard; null until
     * onCreateView runs.
     */
    private View rootView;
    /**
     * Created in onCreateView, shown only while a login request is in flight and dismissed in both
     * the response and failure callbacks.
     */
    private ProgressDialog progressDialog;

    private ProgressBar progressBar;
    private LinearLayout loginLayout;

    private ImageView logoView;

    private RecyclerView videoList;
    private VideoAdapter adapter;
    private RelativeLayout videoLayout;

    /**
     * Checks the inputs in order, so an empty email gets an error and the pin is not looked at
     * until the email is filled; only when both are non-blank after trimming is the request sent.
     */
    private void login() {
        // Hides the keyboard with the root view's token before validation, so it goes away even
        // when an error is then shown.
        InputMethodManager inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        if (emailInput.getText().toString().trim().equals("")) {
            emailInput.setError("Enter your email");
        } else if (pinInput.getText().toString().trim().equals("")) {
            pinInput.setError("Enter verification pin.");
        } else {
            hideKeyboard();
            progressDialog.setMessage("Signing...");
            progressDialog.show();
            // Runs asynchronously, so login returns at once and the dialog stays up until
            // onResponse or onFailure dismisses it.
            ApiClient.getInstance().create(ApiService.class).checkDigiLogin("AIIIOQN9107:{", "CheckDigiLogin",
                    emailInput.getText().toString().trim(), pinInput.getText().toString().trim(), "1").enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    progressDialog.dismiss();
                    // A non-2xx reply has no body, and a screen the user has left has no
                    // activity: either way the form stays as it is.
                    if (!response.isSuccessful() || getActivity() == null) return;
                    try {
                        // Reads the body as a string and parses it into a JsonObject whose fields
                        // are looked up by key; reading the body can throw the IOException caught
                        // below.
                        JsonObject result = new Gson().fromJson(response.body().string(), JsonObject.class);


                        if (result.get("Success").getAsBoolean()) {
                            clearInputs();
                            // openvirsem decides which year's flag is set; any other value sets
                            // neither, so showVideoList below returns early unless a flag was
                            // already set earlier, yet the layouts are still swapped.
                            if(result.get("openvirsem").getAsString().equals("2023")){
                                Log.e("TAG", "onResponse: 2023" );
                                // Stored both in preferences and in the static field;
                                // showVideoList and setUserVisibleHint read only the static field.
                                PreferenceHelper.putBoolean(requireActivity(),"videoLogin2023",true);
                                DentalQuestionBank.videoLogin2023 = true;
                            }
                            else if (result.get("openvirsem").getAsString().equals("2024")) {
                                Log.e("TAG", "onResponse: 2024");
                                PreferenceHelper.putBoolean(requireActivity(), "videoLogin2024", true);
                                DentalQuestionBank.videoLogin2024 = true;
                            }

                            showVideoList();
                            videoLayout.setVisibility(View.VISIBLE);

                            loginLayout.setVisibility(View.GONE);
                            logoView.setVisibility(View.GONE);

                        } else {
                            // When Success is false the server's Msg is shown in an alert and the
                            // form keeps what the user typed.
                            PreferenceHelper.showAlertDialog(getActivity(), result.get("Msg").getAsString());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    progressDialog.dismiss();
                }
            });
        }
    }


    /**
     * Asks the server whether "Enable" is true. True shows the video layout and hides the form and
     * logo; false does the reverse. A network failure changes nothing, and so does a non-2xx
     * response.
     */
    private void checkVirtualStatus(){
        ApiClient.getInstance().create(ApiService.class).request("AIIIOQN9107:{", "checkVirtual2023").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        String jsonData = response.body().string();
                        JSONObject jsonObject = new JSONObject(jsonData);
                        // getBoolean throws JSONException when "Enable" is missing or not a
                        // boolean, and that catch leaves both layouts as they were.
                        boolean isVirtual = jsonObject.getBoolean("Enable");

                        if (isVirtual) {
                            videoLayout.setVisibility(View.VISIBLE);
                            loginLayout.setVisibility(View.GONE);

                            logoView.setVisibility(View.GONE);
                        } else {
                            videoLayout.setVisibility(View.GONE);
                            loginLayout.setVisibility(View.VISIBLE);
                            logoView.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.getMessage();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }
    private void clearInputs() {
        emailInput.setText("");
        pinInput.setText("");
    }

    /**
     * Uses the 2023 lessons when videoLogin2023 is set, otherwise the 2024 lessons when
     * videoLogin2024 is set, so 2023 wins if both are set. With neither set it returns without
     * touching the adapter or the progress bar.
     */
    private void showVideoList() {
        if (DentalQuestionBank.videoLogin2023) {
            adapter = new VideoAdapter(DentalQuestionBank.getInstance().getLessons2023());
            videoList.setAdapter(adapter);
            adapter.setOnVideoClickListener(itemClickListener);
            Log.e("TAG", "onCreateView: videoview");
        } else if (DentalQuestionBank.videoLogin2024) {
            adapter = new VideoAdapter(DentalQuestionBank.getInstance().getLessons2024());
            videoList.setAdapter(adapter);
            adapter.setOnVideoClickListener(itemClickListener);
            Log.e("TAG", "onCreateView: videoview2024");

        } else {
            return;
        }
        // Reached only when an adapter was built, because the branch with neither flag set returns
        // first.
        showProgressBriefly(); // Call to show progress bar briefly
    }


    /**
     * Uses the currently focused view's token rather than rootView's; with nothing focused it does
     * nothing.
     */
    private void hideKeyboard() {
        View focusedView = requireActivity().getCurrentFocus();
        if (focusedView != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        }
    }

    private final int[] drawableIds = {R.drawable.special_patient_populations, R.drawable.clinical_dental_hygiene_fluorides,
            R.drawable.nutrition, R.drawable.oral_pathology,
            R.drawable.pharmacology, R.drawable.head_neck_anatomy, R.drawable.community_dental_health, R.drawable.board_format,
            R.drawable.periodontology, R.drawable.radiology, R.drawable.pharmacology, R.drawable.microbiology_immunology,
            R.drawable.dental_materials, R.drawable.intrumentation};


    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public VideoFragment() {
    }

    /**
     * Method reference to openVideo, made once per fragment and given to each new adapter in
     * showVideoList.
     */
    private final VideoAdapter.OnVideoClickListener itemClickListener = this::openVideo;


    /**
     * The Chapter goes into the Intent as an extra under "videoObject", so its type must fit one
     * of putExtra's overloads such as Serializable or Parcelable.
     */
    private void openVideo(Chapter video) {
        Intent intent = new Intent(requireContext(), VideoActivity.class);
        intent.putExtra("videoObject", video);
        startActivity(intent);
    }
    /**
     * Shows the bar, then posts a hide to run 2000 ms later on the calling thread's looper,
     * independent of whether loading has finished.
     */
    private void showProgressBriefly() {
        progressBar.setVisibility(View.VISIBLE); // Show the progress bar
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE); // Hide the progress bar after 2 seconds
            }
        }, 2000); // Duration in milliseconds (2 seconds)
    }

    /**
     * Runs checkVirtualStatus on becoming visible only when a year flag is already set, so a user
     * who has not logged in keeps the form shown by onCreateView; both branches make the same
     * call.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser){
        if (isVisibleToUser) {
            if (DentalQuestionBank.videoLogin2023) {
                checkVirtualStatus();
            }else if (DentalQuestionBank.videoLogin2024){
                checkVirtualStatus();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
    /**
     * Looks up a drawable id by its name at run time; getIdentifier returns 0 when no such
     * drawable exists, and the fragment must be attached because requireActivity throws otherwise.
     */
    public int getDrawableId(String drawableName) {

        Resources resources = requireActivity().getResources();
        return resources.getIdentifier(drawableName, "drawable", getActivity().getPackageName());

    }

    /**
     * Only the login button is handled; clicks on any other view are ignored.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.loginBtn) {
            login();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        rootView = inflater.inflate(R.layout.fragment_video, container, false);

        emailInput = rootView.findViewById(R.id.et_email);
        pinInput = rootView.findViewById(R.id.et_pin);
        loginButton = rootView.findViewById(R.id.loginBtn);
        progressBar = rootView.findViewById(R.id.pb_dialog_vid);
        loginLayout = rootView.findViewById(R.id.login_layout);

        videoLayout = rootView.findViewById(R.id.video_layout);

        logoView = rootView.findViewById(R.id.iv_logo);

        progressBar.setVisibility(View.GONE);

        videoList = rootView.findViewById(R.id.rvVideo);

        videoList.setLayoutManager(new GridLayoutManager(requireContext(), 2));

        // Loads the logo by resource name through getDrawableId, resized to 300 by 100 pixels.
        Glide.with(this)
                .load(getDrawableId("newlaunchlogo"))
                .apply(new RequestOptions()
                        .override(300, 100))
                .into(logoView);

        progressDialog = new ProgressDialog(getActivity());
        loginButton.setOnClickListener(this);
        // Starts with the form showing; a successful login or checkVirtualStatus later swaps it
        // for the list.
        videoLayout.setVisibility(View.GONE);
        loginLayout.setVisibility(View.VISIBLE);
        logoView.setVisibility(View.VISIBLE);

        // If a flag is set from an earlier login, the adapter is filled now, though videoLayout
        // stays hidden until login or checkVirtualStatus shows it.
        showVideoList();

        return rootView;
    }
}

/*
 * Lists the student's video meetings and opens a chosen one inside this screen. onCreate loads the
 * saved student and calls init to wire the views before fetchAllMeetings, whose callback needs
 * those views. The callback maps each entry of "meetings_data" into meetingsArrayList with Jackson
 * and reads "meeting_prefix" from "contnet_urls". It then builds an adapter whose item click loads
 * VideoConFragment with prefix plus link into frameLayout, and whose description action opens a
 * dialog.
 */
package com.app.e_learning.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.e_learning.R;
import com.app.e_learning.adapters.MeetingAdapter;
import com.app.e_learning.fragments.VideoConFragment;
import com.app.e_learning.model.Meetings;
import com.app.e_learning.model.Student;
import com.app.e_learning.network.ErrorObject;
import com.app.e_learning.network.RetrofitApiService;
import com.app.e_learning.utils.CommonMethods;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoConfernceActivity extends AppCompatActivity{
    RecyclerView rcvMeetings;
    ImageButton ivBack;
    TextView tvNodata;
    ArrayList<Meetings> meetingsArrayList;
    MeetingAdapter meetingAdapter;
    /**
     * Read from the "Prefs" store rather than from the "student" intent extra. fetchAllMeetings
     * reads its fields directly, so it must be non-null.
     */
    private Student student;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meetings_activity);
        student = CommonMethods.getSavedObjectFromPreference(getApplicationContext(), "Prefs", "studentData", Student.class);
        init();
        fetchAllMeetings();
    }

    void init(){
        ivBack=findViewById(R.id.ivBack);
        tvNodata=findViewById(R.id.tvNodata);
        rcvMeetings=findViewById(R.id.rcvMeetings);
        rcvMeetings.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If a meeting fragment is on the back stack, it is popped first; otherwise the
                // activity finishes.
                VideoConfernceActivity.super.onBackPressed();
            }
        });
    }

    private void fetchAllMeetings(){
        HashMap<String,String> stringHashMap=new HashMap<>();
        stringHashMap.put("institute_typeid",student.getInstitute_typeid());
        stringHashMap.put("school_collegeid",student.getSchool_collegeid());
        stringHashMap.put("department_id",student.getDepartment_id());
        stringHashMap.put("mediumid",student.getMediumid());
        stringHashMap.put("student_id",student.getId());
        stringHashMap.put("class_id",student.getClass_courseid());
        stringHashMap.put("division_id",student.getDivisionid());

        System.out.println("fetchAllMeetings subjects "+stringHashMap);
        if (!isFinishing()) {
            CommonMethods.showProgress(VideoConfernceActivity.this);
        }
        // The list is created fresh for each fetch, so results never accumulate across calls.
        meetingsArrayList=new ArrayList<>();
        RetrofitApiService.ResponseService responseService=new RetrofitApiService.ResponseService() {
            @Override
            public void onSuccess(JSONObject result, String flag) {
                System.out.println("fetchAllMeetings result "+result);
                try{
                    if (result.getString("success").equalsIgnoreCase("1")){
                        JSONArray jsonArray=result.getJSONArray("meetings_data");

                        // With an empty array no adapter is set and "contnet_urls" is never read;
                        // only the no-data text is shown.
                        if (jsonArray.length()>0){
                            for (int i=0;i<jsonArray.length();i++){
                                JSONObject jsonObject=jsonArray.getJSONObject(i);
                                ObjectMapper objectMapper = new ObjectMapper();
                                objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

                                Meetings meetings = objectMapper.readValue(String.valueOf(jsonObject), Meetings.class);
                                meetingsArrayList.add(meetings);
                            }
                            // The prefix is read only when there are meetings. A missing
                            // "contnet_urls" or "meeting_prefix" throws JSONException after the
                            // list is filled, so no adapter is set and the catch only hides the
                            // progress.
                            String meeting_prefix="";
                            JSONObject contentObject=result.getJSONObject("contnet_urls");
                            meeting_prefix=contentObject.getString("meeting_prefix");
                            // meeting_prefix is reassigned above and so is not effectively final.
                            // This final copy is what the anonymous listener is allowed to
                            // capture.
                            final String finalMeeting_prefix = meeting_prefix;
                            meetingAdapter=new MeetingAdapter(getApplicationContext(), meetingsArrayList, new MeetingAdapter.ClickListner() {
                                @Override
                                public void click(View v, int index) {
                                    // The fragment gets prefix and link joined with nothing
                                    // between them: prefix "X" and link "Y" give "XY".
                                    loadFragment(new VideoConFragment(finalMeeting_prefix+meetingsArrayList.get(index).getMeeting_link()));
                                }

                                @Override
                                public void viewDescription(View view, int index) {
                                    descriptionDialog(meetingsArrayList.get(index).getDescription());
                                }
                            });
                            rcvMeetings.setAdapter(meetingAdapter);
                            tvNodata.setVisibility(View.GONE);
                        }else {
                            tvNodata.setVisibility(View.VISIBLE);
                        }

                        if (!isFinishing()) {
                            CommonMethods.hideProgress();
                        }
                    }else {
                        if (!isFinishing()) {
                            CommonMethods.hideProgress();
                        }
                        tvNodata.setVisibility(View.VISIBLE);
                    }

                }catch (JSONException e) {
                    e.printStackTrace();
                    if (!isFinishing()) {
                        CommonMethods.hideProgress();
                    }
                }catch (JsonParseException e) {
                    e.printStackTrace();
                    if (!isFinishing()) {
                        CommonMethods.hideProgress();
                    }
                }catch (JsonMappingException e) {
                    e.printStackTrace();
                    if (!isFinishing()) {
                        CommonMethods.hideProgress();
                    }
                }catch (IOException e) {
                    e.printStackTrace();
                    if (!isFinishing()) {
                        CommonMethods.hideProgress();
                    }
                }

            }

            @Override
            public void onError(ErrorObject error) {
                // Both onError overloads behave the same, and both skip everything while the
                // activity is finishing.
                if (!isFinishing()) {
                    System.out.println("fetchAllMeetings error "+error.getMessage());
                    CommonMethods.hideProgress();
                    CommonMethods.showAlert(VideoConfernceActivity.this, "Meetings not loading", "Try again latter");
                }
            }

            @Override
            public void onError(String error) {
                if (!isFinishing()) {
                    System.out.println("fetchAllMeetings error "+error);
                    CommonMethods.hideProgress();
                    CommonMethods.showAlert(VideoConfernceActivity.this, "Meetings not loading", "Try again latter");
                }
            }

            @Override
            public void enableLoadMore(String flag, boolean enable) {

            }
        };

        RetrofitApiService retrofitApiService=new RetrofitApiService(responseService);
        retrofitApiService.getMeetings(stringHashMap);
    }


    /**
     * Inflates with the content view as parent, so the layout's parameters resolve, but without
     * attaching to it, since the dialog takes the view. The dialog is not shown while the activity
     * is finishing, and the close button cancels it.
     */
    private void descriptionDialog(String desc){
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_description, viewGroup, false);
        TextView textView=dialogView.findViewById(R.id.text_description);
        ImageButton close_btn=dialogView.findViewById(R.id.closeDescription);
        textView.setText(desc);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();

        if (!isFinishing())
            alertDialog.show();

        close_btn.setOnClickListener(view -> alertDialog.cancel());
    }


    /**
     * Replaces whatever is in frameLayout and adds the change to the back stack, so back returns
     * to the meeting list. A null fragment changes nothing and returns false.
     */
    public boolean loadFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frameLayout, fragment).addToBackStack(null)
                    .commit();
            return true;
        }
        return false;
    }

}

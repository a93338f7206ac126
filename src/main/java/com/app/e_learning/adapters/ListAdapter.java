/*
 * Shows a list of subjects with one row per entry, giving the subject name and medium name,
 * inflated from subjects_list.
 */
package com.app.e_learning.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.e_learning.R;
import com.app.e_learning.model.Subject;

import java.util.ArrayList;

public class ListAdapter extends RecyclerView.Adapter<ListAdapter.MyViewHolder> {

    /**
     * Read by reference on every bind and by getItemCount, so changes to this list appear once the
     * adapter is notified.
     */
    ArrayList<Subject> subjectArrayList;
    Context context;

    public ListAdapter(ArrayList<Subject> subjectArrayList, Context context) {
        this.subjectArrayList = subjectArrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.subjects_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // Binding only sets text and the rows register no click handling, so tapping a subject
        // does nothing here.
        Subject subject = subjectArrayList.get(position);
        holder.textSubject.setText(subject.getSubject_name());
        holder.textMedium.setText(subject.getMedium_name());

    }

    @Override
    public int getItemCount() {
        return subjectArrayList.size();
    }

    /**
     * Caches the two text views of a subjects_list row so each bind skips the lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView textMedium,textSubject;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            textMedium=itemView.findViewById(R.id.textMedium);
            textSubject=itemView.findViewById(R.id.textSubject);

        }
    }
}

/*
 * Fragment that shows the photo editor's emoji strings in a four-column grid. onCreate loads the
 * string array resource into emojis; onCreateView, which runs after it, hands that list to an
 * EmojiAdapter and registers the fragment as the adapter's click listener.
 */
package app.photoeditor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmeren.wikiquiz.photoeditor.PhotoEditorActivity;

import editor.EditorArrays;
import editor.EditorLayoutIds;
import editor.EditorViewIds;
import editor.adapter.EmojiAdapter;

import java.util.ArrayList;
import java.util.Collections;

public class EmojiFragment extends Fragment implements EmojiAdapter.OnEmojiClickListener {

    public PhotoEditorActivity activity;

    public RecyclerView recyclerView;

    public ArrayList<String> emojis;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(EditorLayoutIds.fragment_main_photo_edit_emoji, container, false);

        recyclerView = rootView.findViewById(EditorViewIds.fragment_main_photo_edit_emoji_rv);
        // A fixed size lets the RecyclerView skip measuring itself again when the adapter's
        // contents change.
        recyclerView.setHasFixedSize(true);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4);
        recyclerView.setLayoutManager(gridLayoutManager);

        EmojiAdapter emojiAdapter = new EmojiAdapter(activity, emojis);
        emojiAdapter.emojiClickListener = this;
        recyclerView.setAdapter(emojiAdapter);

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host must be a PhotoEditorActivity, or this cast throws ClassCastException.
        activity = (PhotoEditorActivity) getActivity();

        // initialize the emojis list
        String resourceList[] = activity.getResources().getStringArray(EditorArrays.photo_editor_emoji);
        emojis = new ArrayList<>();
        // Copies the array into a list that can be modified, in resource order, for the adapter.
        Collections.addAll(emojis, resourceList);
    }
}

/*
 * Second page of a two-fragment navigation graph: its button moves back to the first page through
 * the graph's action.
 */
package phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import androidx.navigation.fragment.NavHostFragment;

public class Second2Fragment extends Fragment {

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_second2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The button is looked up inside this fragment's own inflated view, so the layout must
        // contain button_second or this line throws.
        view.findViewById(R.id.button_second).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the graph action rather than naming the destination, so the action
                // must exist for the current destination.
                NavHostFragment.findNavController(Second2Fragment.this).navigate(R.id.action_Second2Fragment_to_First2Fragment);
            }
        });
    }
}

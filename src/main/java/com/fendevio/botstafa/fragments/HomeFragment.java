/*
 * Home screen that opens the giveaway and poll screens, edits the bot's game title and shows a
 * counter with increment, decrement and reset buttons. Game and counter changes are not applied
 * here; they go to the host activity through OnFragmentInteractionListener, which onAttach
 * requires. After each counter change the label rereads the bot's counter, so it shows whatever
 * value the host actually stored.
 */
package com.fendevio.botstafa.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fendevio.botstafa.R;
import com.fendevio.botstafa.activities.PollActivity;
import com.fendevio.botstafa.activities.lists.GiveawayActivity;
import com.fendevio.botstafa.services.BotService;
import com.google.android.material.textfield.TextInputLayout;

import feature.type.RuleType;

import java.util.Locale;

public class HomeFragment extends Fragment {

    /**
     * Host activity, set in onAttach and cleared in onDetach.
     */
    private OnFragmentInteractionListener listener;

    @BindView(R.id.counterTxt)
    TextView counter;

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when the host does not implement the listener, since the game and counter
        // buttons all depend on it.
        if (!(context instanceof OnFragmentInteractionListener)) {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
        listener = (OnFragmentInteractionListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, v);

        Button giveawayBtn = v.findViewById(R.id.giveawayBtn);
        giveawayBtn.setOnClickListener((x) -> {
            Intent intent = new Intent(container.getContext(), GiveawayActivity.class);
            // Passes RuleType.GIVEAWAY under the key held in the key_list_type string resource.
            intent.putExtra(getActivity().getString(R.string.key_list_type), RuleType.GIVEAWAY);
            startActivity(intent);
        });

        Button pollBtn = v.findViewById(R.id.pollBtn);
        pollBtn.setOnClickListener((x) -> {
            Intent intent = new Intent(container.getContext(), PollActivity.class);
            startActivity(intent);
        });

        final TextInputLayout gameNameTIL = v.findViewById(R.id.gameTIL);
        // Prefilled with the bot's current game.
        gameNameTIL.getEditText().setText(BotService.getBot().getGame());
        Button gameBtn = v.findViewById(R.id.gameBtn);
        gameBtn.setOnClickListener((x) -> {
            // Hands the typed text to the host, then drops focus from the field and confirms with
            // a toast.
            listener.onGameChanged(gameNameTIL.getEditText().getText().toString());
            gameNameTIL.getEditText().clearFocus();
            Toast.makeText(getContext(), R.string.toast_game_updated, Toast.LENGTH_SHORT).show();
        });

        int counterVal = BotService.getBot().getCounter();
        // Formatted with the default locale, so the digits follow the device's locale.
        counter.setText(String.format(Locale.getDefault(), "%d", counterVal));
        ImageButton incBtn = v.findViewById(R.id.incBtn);
        incBtn.setOnClickListener((x) -> {
            listener.onCounterChanged(BotService.getBot().getCounter() + 1);
            // Reads the counter back from the bot rather than using the value just sent. Example:
            // at 4 the host receives 5, and the label shows whatever getCounter returns
            // afterwards.
            counter.setText(String.format(Locale.getDefault(), "%d", BotService.getBot().getCounter()));
        });
        ImageButton decBtn = v.findViewById(R.id.decBtn);
        decBtn.setOnClickListener((x) -> {
            // Never requests a value below zero: at 0 the click does nothing, and at 3 the host
            // receives 2.
            if (BotService.getBot().getCounter() > 0) {
                listener.onCounterChanged(BotService.getBot().getCounter() - 1);
                counter.setText(String.format(Locale.getDefault(), "%d", BotService.getBot().getCounter()));
            }
        });
        ImageButton resetBtn = v.findViewById(R.id.resetBtn);
        resetBtn.setOnClickListener((x) -> {
            // Requests 0 whatever the current value is.
            listener.onCounterChanged(0);
            counter.setText(String.format(Locale.getDefault(), "%d", BotService.getBot().getCounter()));
        });
        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the host reference keeps the fragment from holding the activity after
        // detachment.
        listener = null;
    }

    /**
     * Implemented by the host activity to apply the game and counter changes this fragment
     * requests.
     */
    public interface OnFragmentInteractionListener {
        void onGameChanged(String game);
        void onCounterChanged(int counter);
    }
}

/*
 * Builds the settings screen from the stored account. It fills the user card with name, login and
 * password and offers sign-out behind a Snackbar action. It also lets the user pick a target mark
 * of 5, 4 or 3, saved through MarksObjective, which the mark target dialog reads.
 */
package com.galritro.team.edutatarclientandroid.Diary.Pages.Settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.galritro.team.edutatarclientandroid.Account.ETC_Account;
import com.galritro.team.edutatarclientandroid.Account.ETC_Manager;
import com.galritro.team.edutatarclientandroid.Diary.Date.LastDateUsed;
import com.galritro.team.edutatarclientandroid.Diary.Pages.Settings.MarksObjective.MarksObjective;
import com.galritro.team.edutatarclientandroid.R;
import com.galritro.team.edutatarclientandroid.SplashActivity;

public class SettingsFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = getContext();
        Activity activity = getActivity();
        // With no context nothing is bound, leaving the layout with its default contents.
        if (context != null) {
            ETC_Manager etcManager = new ETC_Manager(context);
            ETC_Account account = etcManager.read();

            //Инициализация виджетов карточки пользователя
            TextView nameTextView = view.findViewById(R.id.user_card_name);
            TextInputEditText usernameEditText = view.findViewById(R.id.user_card_login);
            TextInputEditText passwordEditText = view.findViewById(R.id.user_card_password);

            nameTextView.setText(account.getName());
            usernameEditText.setText(account.getUsername());
            passwordEditText.setText(account.getPassword());

            /**
             *      Выход из аккаунта
             */
            final View exit = view.findViewById(R.id.settings_main_exit_account);
            // Tapping exit only shows the Snackbar; sign-out happens when its action is tapped.
            exit.setOnClickListener(v -> Snackbar.make(v, context.getString(R.string.exit_from_account_message), Snackbar.LENGTH_LONG)
                    .setAction(R.string.exit_account, v1 -> {
                        // Clears the saved last-used day along with the account, then opens the
                        // splash screen and finishes this activity so it is not left behind it. A
                        // null activity makes the action do nothing.
                        if (activity != null) {
                            LastDateUsed.reset(activity); //Сбросить последнюю локально сохраненную дату
                            etcManager.deleteAccount(); //Удаляем аккаунт
                            activity.startActivity(new Intent(activity, SplashActivity.class));
                            activity.finish();
                        }
                    }).show());

            //Цель по оценкам
            final MarksObjective marksObjective = new MarksObjective(context);

            Spinner objectiveSelector = view.findViewById(R.id.mark_objective_selector);
            objectiveSelector.setPopupBackgroundResource(R.drawable.abc_popup_bg);

            //Инициализация адаптера
            final ArrayAdapter<Integer> moAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
            // Items run 5, 4, 3, so position 0 is the top mark.
            for (int i = 5; i >= 3; i--)
                moAdapter.add(i);

            objectiveSelector.setAdapter(moAdapter);

            //Получение текущего значения из MarksObjective
            for (int i = 0; i < moAdapter.getCount(); i++)
                if (moAdapter.getItem(i) == marksObjective.get()) {
                    // The spinner starts on the stored target; a stored value outside 3 to 5
                    // matches no item and leaves position 0, showing 5. Passing false sets it
                    // without animation.
                    objectiveSelector.setSelection(i, false);
                    break;
                }

            // The listener is attached after the initial selection; every reported selection is
            // saved at once, with no confirm step.
            objectiveSelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter holds Integer items, unboxed here to the int that MarksObjective
                    // stores.
                    marksObjective.set(moAdapter.getItem(position));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) { }
            });

        }
    }



}

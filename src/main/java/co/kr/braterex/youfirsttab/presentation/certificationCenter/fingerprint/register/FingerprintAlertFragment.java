/*
 * First step of fingerprint registration: four consent checkboxes plus an all-items box, kept in
 * sync in both directions, and an agree button. The button advances the host pager to page 2 only
 * when every item is accepted. All five boxes share one onCheckedChanged handler, which branches
 * on whether the all-items box changed.
 */
package co.kr.braterex.youfirsttab.presentation.certificationCenter.fingerprint.register;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.BaseCertificationFragment;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.program.adapter.ListInvestProgramTotalSixTextItem;

import java.util.ArrayList;
import java.util.List;

public class FingerprintAlertFragment extends BaseCertificationFragment implements CompoundButton.OnCheckedChangeListener,
View.OnClickListener
{
    private CheckBox allItemCheckBox;
    /**
     * Filled in onCreateView in the order item1 to item4. The all-items box is kept out of this
     * list so the loops here never touch it.
     */
    private List<CheckBox>  itemCheckBoxes = new ArrayList<>();
    private Button          agreeButton;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Checking or unchecking the all-items box copies its state to every item. Each item's
        // change then re-enters this method through the else branch.
        if(buttonView.getId() == R.id.all_item_agree_checkbox)
        {
            for(CheckBox itemCheckbox : this.itemCheckBoxes)
            {
                itemCheckbox.setChecked(isChecked);
            }
        }
        else
        {
            // Starts true and ANDs in each item, so one unchecked item makes it false; for
            // example, checked, checked, unchecked, checked yields false.
            boolean allChecked = true;

            for(CheckBox checkBox : this.itemCheckBoxes)
            {
                allChecked &= checkBox.isChecked();
            }

            // The listener is removed while the all-items box is updated. Otherwise its change
            // would run the first branch and push its state back to all items, and unchecking one
            // item while all were checked would then clear the other three.
            allItemCheckBox.setOnCheckedChangeListener(null);
            allItemCheckBox.setChecked(allChecked);
            allItemCheckBox.setOnCheckedChangeListener(this);
        }
    }

    @Override
    public void onClick(View view)
    {
        // Only the agree button registers this click listener, so every call here is a press of
        // that button.
        if(allItemCheckBox.isChecked())
        {
            getCertActivity().setCurrentPage(2);

            // Resets the boxes after the page switch, so returning to this page requires consent
            // again.
            uncheckAll();
        }
        else
        {
            showAlert(getResources().getString(R.string.company_name), ListInvestProgramTotalSixTextItem.decode(""));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_fingerprint_alert, null);

        this.allItemCheckBox = (CheckBox)rootView.findViewById(R.id.all_item_agree_checkbox);
        this.itemCheckBoxes.add((CheckBox)rootView.findViewById(R.id.item1_agree_checkbox));
        this.itemCheckBoxes.add((CheckBox)rootView.findViewById(R.id.item2_agree_checkbox));
        this.itemCheckBoxes.add((CheckBox)rootView.findViewById(R.id.item3_agree_checkbox));
        this.itemCheckBoxes.add((CheckBox)rootView.findViewById(R.id.item4_agree_checkbox));

        this.agreeButton = (Button)rootView.findViewById(R.id.agree_button);

        this.allItemCheckBox.setOnCheckedChangeListener(this);
        this.agreeButton.setOnClickListener(this);


        for(CheckBox itemCheckBox : this.itemCheckBoxes)
        {
            itemCheckBox.setOnCheckedChangeListener(this);
        }

        return rootView;
    }

    private void uncheckAll()
    {
        this.allItemCheckBox.setChecked(false);

        for(CheckBox itemCheckBox : this.itemCheckBoxes)
        {
            itemCheckBox.setChecked(false);
        }
    }
}

/*
 * Base for one wizard step: subclasses supply the title, step text, view and whether the step is
 * shown, and every action callback returns true by default so the host goes ahead. WizardFragment
 * calls setWizard on each controller it creates, which gives the step navigation and the shared
 * bundle.
 */
package com.esri.arcgis.app.views.settings;

import android.view.LayoutInflater;
import android.view.View;

public abstract class BaseWizardController implements WizardActionListener {

    public static final String TAG = BaseWizardController.class.getSimpleName();

    private Wizard mWizard;

    public abstract String getTitle();

    public abstract String getStepText();

    public abstract View createView(LayoutInflater inflater);

    public abstract boolean shouldBeDisplayed();

    public Wizard getWizard() {
        return mWizard;
    }

    public void setWizard(Wizard wizard) {
        mWizard = wizard;
    }

    @Override
    public boolean onNextScreenClick() {
        return true;
    }

    @Override
    public boolean onPreviousScreenClick() {
        return true;
    }

    @Override
    public boolean onDoneClick() {
        return true;
    }

    @Override
    public boolean onCancelClick() {
        return true;
    }

    @Override
    public void onDisplayed() {
        //Empty method
    }

    @Override
    public void onHidden() {
        //Empty method
    }

}

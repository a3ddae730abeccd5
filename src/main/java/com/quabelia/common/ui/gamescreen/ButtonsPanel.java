/*
 * Keeps references to the betting, action and insurance controls of the game screen so other code
 * can show, hide, relabel and wire them without holding the views itself. Each view arrives
 * through its own setter, and every later call checks that reference for null. Calls made before
 * wiring or after clear therefore do nothing instead of failing. Hiding uses INVISIBLE rather than
 * GONE, so hidden controls keep their layout space. Listener parameters are PanelController
 * objects, which setOnClickListener accepts as click handlers.
 */
package com.quabelia.common.ui.gamescreen;

import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TextView;

import com.quabelia.blackjack.logic.gameplay.PanelController;

public class ButtonsPanel {
    /**
     * Every view field starts null and stays null until its setter runs, and clear sets each one
     * back to null.
     */
    private TextView textInfoUI;
    private TableLayout panelBetUI;
    private TextView textQuickBetUI;
    private TextView textQuickBetTitleUI;
    private Button btnQuickBetUI;
    private Button btnBetUI;
    private Button btnSkipUI;
    private TableLayout panelActionUI;
    private Button btnHitUI;
    private Button btnSplitUI;
    private Button btnDoubleUI;
    private Button btnStandUI;
    private TableLayout panelInsuranceUI;
    private Button btnInsuranceYesUI;
    private Button btnInsuranceNoUI;
    private TextView textInsuranceUI;

    public void setTextInfoUI(TextView textInfoUI) { this.textInfoUI = textInfoUI; }
    /**
     * Replaces the whole text of the info label. If the label is not attached yet, the message is
     * dropped, not stored for later.
     */
    public void setTextInfo(String text) {
        if (textInfoUI != null) {
            textInfoUI.setText(text);
        }
    }

    public void setPanelBetUI(TableLayout panelBetUI) {
        this.panelBetUI = panelBetUI;
    }
    /**
     * INVISIBLE keeps the panel's space in the layout, so neighbouring views do not shift when it
     * is toggled.
     */
    public void setPanelBetVisible(boolean visible) {
        if (panelBetUI != null) {
            panelBetUI.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setTextQuickBetUI(TextView textQuickBetUI) { this.textQuickBetUI = textQuickBetUI; }
    /**
     * Writes to the same view whose visibility setTextQuickBetVisible controls. The title label is
     * a separate view.
     */
    public void setTextQuickBet(String text) {
        if (textQuickBetUI != null) {
            textQuickBetUI.setText(text);
        }
    }

    public void setBtnQuickBetUI(Button btnQuickBetUI) {
        this.btnQuickBetUI = btnQuickBetUI;
    }
    public void setBtnQuickBetVisible(boolean visible) {
        if (btnQuickBetUI != null) {
            btnQuickBetUI.setVisibility(visible ? View.VISIBLE: View.INVISIBLE);
        }
    }

    /**
     * The listener goes onto the view attached at this moment. If setBtnQuickBetUI runs later with
     * a new button, that button has no listener until this is called again.
     */
    public void setBtnQuickBetListener(PanelController listener) {
        if (btnQuickBetUI != null) {
            btnQuickBetUI.setOnClickListener(listener);
        }
    }

    public void setBtnBetUI(Button btnBetUI) {
        this.btnBetUI = btnBetUI;
    }
    public void setBtnBetVisible(boolean visible) {
        if (btnBetUI != null) {
            btnBetUI.setVisibility(visible ? View.VISIBLE: View.INVISIBLE);
        }
    }
    /**
     * Like every listener setter here, it does nothing if the button is not attached, so wiring
     * must come after the view setter.
     */
    public void setBtnBetListener(PanelController listener) {
        if (btnBetUI != null) {
            btnBetUI.setOnClickListener(listener);
        }
    }

    public void setBtnSkipUI(Button btnSkipUI) {
        this.btnSkipUI = btnSkipUI;
    }
    public void setBtnSkipVisible(boolean visible) {
        if (btnSkipUI != null) {
            btnSkipUI.setVisibility(visible ? View.VISIBLE: View.INVISIBLE);
        }
    }
    public void setBtnSkipListener(PanelController listener) {
        if (btnSkipUI != null) {
            btnSkipUI.setOnClickListener(listener);
        }
    }

    public void setPanelActionUI(TableLayout panelActionUI) {
        this.panelActionUI = panelActionUI;
    }
    /**
     * Changes only the panel's own visibility. The hit, split, double and stand buttons have their
     * own visibility setters, and this call leaves them as they are.
     */
    public void setPanelActionVisible(boolean visible) {
        if (panelActionUI != null) {
            panelActionUI.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setBtnHitUI(Button btnHitUI) {
        this.btnHitUI = btnHitUI;
    }
    public void setBtnHitVisible(boolean visible) {
        if (btnHitUI != null) {
            btnHitUI.setVisibility(visible ? View.VISIBLE: View.INVISIBLE);
        }
    }
    public void setBtnHitListener(PanelController listener) {
        if (btnHitUI != null) {
            btnHitUI.setOnClickListener(listener);
        }
    }

    public void setBtnSplitUI(Button btnSplitUI) {
        this.btnSplitUI = btnSplitUI;
    }
    public void setBtnSplitVisible(boolean visible) {
        if (btnSplitUI != null) {
            btnSplitUI.setVisibility(visible ? View.VISIBLE: View.INVISIBLE);
        }
    }
    public void setBtnSplitListener(PanelController listener) {
        if (btnSplitUI != null) {
            btnSplitUI.setOnClickListener(listener);
        }
    }

    public void setBtnDoubleUI(Button btnDoubleUI) {
        this.btnDoubleUI = btnDoubleUI;
    }

    public void setBtnDoubleVisible(boolean visible) {
        if (btnDoubleUI != null) {
            btnDoubleUI.setVisibility(visible ? View.VISIBLE: View.INVISIBLE);
        }
    }

    /**
     * Several buttons can be handed the same PanelController. The listener then receives the
     * clicked View and can tell the buttons apart by it.
     */
    public void setBtnDoubleListener(PanelController listener) {
        if (btnDoubleUI != null) {
            btnDoubleUI.setOnClickListener(listener);
        }
    }

    public void setBtnStandUI(Button btnStandUI) {
        this.btnStandUI = btnStandUI;
    }
    public void setBtnStandVisible(boolean visible) {
        if (btnStandUI != null) {
            btnStandUI.setVisibility(visible ? View.VISIBLE: View.INVISIBLE);
        }
    }
    public void setBtnStandListener(PanelController listener) {
        if (btnStandUI != null) {
            btnStandUI.setOnClickListener(listener);
        }
    }

    public void setPanelInsuranceUI(TableLayout panelInsuranceUI) {
        this.panelInsuranceUI = panelInsuranceUI;
    }
    /**
     * Toggles only the panel. The yes and no buttons and the insurance text are switched by their
     * own calls.
     */
    public void setPanelInsuranceVisible(boolean visible) {
        if (panelInsuranceUI != null) {
            panelInsuranceUI.setVisibility(visible ? View.VISIBLE: View.INVISIBLE);
        }
    }

    public void setBtnInsuranceYesUI(Button btnInsuranceYesUI) {
        this.btnInsuranceYesUI = btnInsuranceYesUI;
    }
    public void setBtnInsuranceYesVisible(boolean visible) {
        if (btnInsuranceYesUI != null) {
            btnInsuranceYesUI.setVisibility(visible ? View.VISIBLE: View.INVISIBLE);
        }
    }
    public void setBtnInsuranceYesListener(PanelController listener) {
        if (btnInsuranceYesUI != null) {
            btnInsuranceYesUI.setOnClickListener(listener);
        }
    }

    public void setBtnInsuranceNoUI(Button btnInsuranceNoUI) {
        this.btnInsuranceNoUI = btnInsuranceNoUI;
    }
    public void setBtnInsuranceNoVisible(boolean visible) {
        if (btnInsuranceNoUI != null) {
            btnInsuranceNoUI.setVisibility(visible ? View.VISIBLE: View.INVISIBLE);
        }
    }
    public void setBtnInsuranceNoListener(PanelController listener) {
        if (btnInsuranceNoUI != null) {
            btnInsuranceNoUI.setOnClickListener(listener);
        }
    }

    public void setTextInsuranceUI(TextView textInsuranceUI) {
        this.textInsuranceUI = textInsuranceUI;
    }

    public void setTextInsuranceVisible(boolean visible) {
        if (textInsuranceUI != null) {
            textInsuranceUI.setVisibility(visible ? View.VISIBLE: View.INVISIBLE);
        }
    }

    /**
     * Drops every view reference, including textQuickBetTitleUI at the end, but leaves the views'
     * text, listeners and visibility untouched. Buttons keep their listeners after this. From then
     * on every setter-driven call is a no-op until the views are attached again.
     */
    public void clear(){
        textInfoUI = null;
        panelBetUI = null;
        textQuickBetUI = null;
        btnQuickBetUI = null;
        btnBetUI = null;
        btnSkipUI = null;
        panelActionUI = null;
        btnHitUI = null;
        btnSplitUI = null;
        btnDoubleUI = null;
        btnStandUI = null;
        panelInsuranceUI = null;
        btnInsuranceYesUI = null;
        btnInsuranceNoUI = null;
        textInsuranceUI = null;
        textQuickBetTitleUI = null;
    }

    /**
     * Shows or hides the quick-bet value label. setTextQuickBetTitleVisible handles the title
     * label, so both calls are needed to toggle the pair.
     */
    public void setTextQuickBetVisible(boolean visible) {
        if (textQuickBetUI != null) {
            textQuickBetUI.setVisibility(visible ? View.VISIBLE: View.INVISIBLE);
        }
    }
    public void setTextQuickBetTitleUI(TextView textQuickBetTitleUI) {
        this.textQuickBetTitleUI = textQuickBetTitleUI;
    }
    public void setTextQuickBetTitleVisible(boolean visible) {
        if (textQuickBetTitleUI != null) {
            textQuickBetTitleUI.setVisibility(visible ? View.VISIBLE: View.INVISIBLE);
        }
    }

    /**
     * Relabels the bet button in place. Its listener and visibility stay as they were.
     */
    public void setBtnBetText(String text) {
        if (btnBetUI != null) {
            btnBetUI.setText(text);
        }
    }
}

/*
 * Provides the main window: its content pane is a JDesktopPane holding InterntVindu frames, and
 * its menu bar is a MenyApp. Nearly all getters and setters forward to the currently selected
 * internal frame. When no frame is selected they do nothing or return a fallback ("", null or a
 * Loan constant). The listener must implement WindowListener and, through InterntVindu,
 * InternalFrameListener, besides ActionListener.
 */
package app.view;

import app.model.Loan;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.WindowListener;
import java.beans.PropertyVetoException;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

public class Vindu extends JFrame {
    private ActionListener lytter;
    private MenyApp meny;

    public Vindu(String tittel, ActionListener lytter) {
        this.lytter = lytter;
        this.meny = new MenyApp(lytter);

        setTitle(tittel);
        setMinimumSize(new Dimension(640, 480));
        setSize(640, 480);
        // Closing the main window is left to the window listener.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        setExtendedState(MAXIMIZED_BOTH);

        setContentPane(new JDesktopPane());

        // Throws ClassCastException unless the listener also implements WindowListener.
        addWindowListener((WindowListener) lytter);

        setJMenuBar(meny);

    }

    public JDesktopPane getDesktop() {
        // The cast holds because the constructor installs a JDesktopPane as content pane.
        return (JDesktopPane) getContentPane();
    }

    public InterntVindu getAktivtVindu() {
        // Null when no frame is selected; the cast assumes every frame on the desktop is an
        // InterntVindu.
        return (InterntVindu) getDesktop().getSelectedFrame();
    }

    /**
     * With no internal frames the main window is disposed. Otherwise each frame is selected and
     * then sent its default close action. Selecting first makes it the frame getAktivtVindu
     * returns while its closing event is handled. Because InterntVindu uses DO_NOTHING_ON_CLOSE,
     * that action only notifies the listener, and the main window stays open here.
     */
    public void lukkInterneVinduer() {
        if (getDesktop().getAllFrames().length == 0) {
            this.dispose();
        } else {
            JInternalFrame[] frames = getDesktop().getAllFrames();
            for (int i = 0; i < frames.length; i++) {
                try {
                    frames[i].setSelected(true);
                    frames[i].doDefaultCloseAction();
                } catch (PropertyVetoException pve) {
                    // setSelected throws when a listener vetoes the selection; the error is shown
                    // and the loop goes on to the next frame.
                    JOptionPane.showMessageDialog(null, pve);
                }
            }
        }
    }

    public void enableMeny() {
        // Relies on MenyApp defining these commands; finnMenyValg returns null for a missing one,
        // which would throw here. "save" and "beregn" resolve to the Lån items.
        meny.finnMenyValg("save").setEnabled(true);
        meny.finnMenyValg("closeWindow").setEnabled(true);
        meny.finnMenyValg("beregn").setEnabled(true);
    }

    public void disableMeny() {
        meny.finnMenyValg("save").setEnabled(false);
        meny.finnMenyValg("closeWindow").setEnabled(false);
        meny.finnMenyValg("beregn").setEnabled(false);
    }

    public boolean harAktivtVindu() {
        if (getAktivtVindu() != null) return true;
        else return false;
    }

    public void oppdaterAlleFelt(Loan lån) {
        if (getAktivtVindu() != null) {
            getAktivtVindu().oppdaterAlleFelt(lån);
        }
    }

    public InterntVindu opprettInterntVindu(Loan lån, String tittel) {
        InterntVindu intern = new InterntVindu(tittel, lytter, lån);
        getDesktop().add(intern);
        intern.setVisible(true);
        // Activating selects the new frame, so later forwarded calls reach it.
        getDesktop().getDesktopManager().activateFrame(intern);
        return intern;
    }


    public Loan getLån() {
        if (harAktivtVindu()) {
            return getAktivtVindu().getLån();
        }
        return null;
    }

    public String getLåneID() {
        if (harAktivtVindu()) {
            return getAktivtVindu().getLåneID();
        }
        return "";
    }

    public String getLånebeløp() {
        if (harAktivtVindu()) {
            return getAktivtVindu().getLånebeløp();
        }
        return "";
    }

    public String getLøpetid() {
        if (harAktivtVindu()) {
            return getAktivtVindu().getLøpetid();
        }
        return "";
    }

    public int getÅrligeTerminer() {
        if (harAktivtVindu()) {
            return getAktivtVindu().getÅrligeTerminer();
        }
        return Loan.TERMIN_ÅRLIG;
    }

    public String getRentesats() {
        if (harAktivtVindu()) {
            return getAktivtVindu().getRentesats();
        }
        return "";
    }

    public int getLånetype() {
        if (harAktivtVindu()) {
            return getAktivtVindu().getLånetype();
        }
        return Loan.TYPE_ANNUITET;
    }


    public JTextArea getTxtInfo() {
        if (harAktivtVindu()) {
            return getAktivtVindu().getTxtInfo();
        }
        // Callers must handle null when no frame is active.
        return null;
    }

    public void setID(int id) {
        // Writes the numeric ID only while the active frame's ID field is empty, so an ID already
        // shown is kept; setID(String) below always overwrites.
        if (harAktivtVindu() && getAktivtVindu().getLåneID().equals("")) {
            getAktivtVindu().setID(id);
        }
    }

    public void setID(String txt) {
        if (harAktivtVindu()) {
            getAktivtVindu().setID(txt);
        }
    }

    public void setBeløp(int beløp) {
        if (harAktivtVindu()) {
            getAktivtVindu().setBeløp(beløp);
        }
    }

    public void setBeløp(String txt) {
        if (harAktivtVindu()) {
            getAktivtVindu().setBeløp(txt);
        }
    }

    public void setLøpetid(int tid) {
        if (harAktivtVindu()) {
            getAktivtVindu().setLøpetid(tid);
        }
    }

    public void setLøpetid(String txt) {
        if (harAktivtVindu()) {
            getAktivtVindu().setLøpetid(txt);
        }
    }


    public void setRentesats(double rente) {
        if (harAktivtVindu()) {
            getAktivtVindu().setRentesats(rente);
        }
    }

    public void setRentesats(String txt) {
        if (harAktivtVindu()) {
            getAktivtVindu().setRentesats(txt);
        }
    }

    public void setInfoTxt(String txt) {
        if (harAktivtVindu()) {
            getAktivtVindu().setInfoTxt(txt);
        }
    }

    public void setInfoTxt(Color farge) {
        if (harAktivtVindu()) {
            getAktivtVindu().setInfoTxt(farge);
        }
    }

}

/*
 * An internal frame that edits one loan: the top area holds input fields, two combo boxes and
 * action buttons, the centre a table whose model is the Loan itself, and the bottom a read-only
 * info area. One listener object passed in receives button actions and frame events, and key
 * events on three fields when it also implements KeyListener. Getters hand back raw field text, or
 * map combo selections to Loan constants, while setters write text back for display. Static
 * counters, shared by every instance, number the titles and cascade the window positions.
 */
package app.view;

import app.model.Loan;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.InternalFrameListener;

public class InterntVindu extends JInternalFrame {
    /**
     * Incremented before use, so the first window's title ends in 1, the second in 2, and so on.
     */
    private static int vindusTeller = 0;
    /**
     * Drives the cascade: each new window sits one step of 20 pixels further down and right than
     * the last.
     */
    private static int offsetTeller = 0;
    private final static int xOffset = 20;
    private final static int yOffset = 20;
    private ActionListener lytter;
    private Loan lån;
    private TablePanel table;

    private JTextField txtLåneID = new JTextField(4),
            txtLånebeløp = new JTextField(8),
            txtLøpeTid = new JTextField(8),
            txtTerminer = new JTextField(8),
            txtRentesats = new JTextField(8),
            txtTypeLån = new JTextField(8);
    private JComboBox låneTypeBox = new JComboBox(new String[]{"Annuitet", "Seriell"}),
            terminBox = new JComboBox(new String[]{"Årlig", "Halvår", "Kvartal", "Månedlig"});

    private JTextArea txtInfo = new JTextArea();

    protected InterntVindu(String tittel, ActionListener lytter, Loan lån) {
        // Flags make the frame resizable, closable and maximizable but not iconifiable.
        super(tittel + ++vindusTeller, true, true, true, false);

        this.lytter = lytter;
        this.lån = lån;

        setSize(800, 600);
        // Closing is left to the listener's internal-frame events; the frame does not hide or
        // dispose itself.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        // The cast throws ClassCastException unless the listener also implements
        // InternalFrameListener.
        addInternalFrameListener((InternalFrameListener) lytter);

        NordPanel nord = new NordPanel();
        add(nord, BorderLayout.NORTH);

        // Kept in a field because it wraps the JTable that shows the loan's rows.
        table = new TablePanel(lån);
        add(table, BorderLayout.CENTER);

        InfoPanel info = new InfoPanel();
        add(info, BorderLayout.SOUTH);

        // Trace: with offsetTeller at 0 the window goes to (20,20), and later ones go to (40,40)
        // and onward. Once offsetTeller reaches 20, 20*20=400 is not below 400, so the counter
        // resets and that window lands at (0,0).
        if (xOffset * offsetTeller < 400) {
            offsetTeller++;
        } else {
            offsetTeller = 0;
        }

        setLocation(xOffset * offsetTeller, yOffset * offsetTeller);
    }

    protected void oppdaterAlleFelt(Loan lån) {
        this.setID(lån.getLåneNR());
        this.setBeløp(lån.getLånebeløp());
        this.setLøpetid(lån.getLøpetid());
        this.setRentesats(lån.getRentesats());
        // Assumes loan type values start at 1 in the same order as the box entries, so type 1
        // selects "Annuitet" and type 2 selects "Seriell".
        låneTypeBox.setSelectedIndex(lån.getLånetype() - 1);
        // An installment count matching none of the four constants leaves index 0, so "Årlig" is
        // shown.
        int terminIndex = 0;
        if (lån.getÅrligeTerminer() == Loan.TERMIN_ÅRLIG) terminIndex = 0;
        else if (lån.getÅrligeTerminer() == Loan.TERMIN_HALVÅR) terminIndex = 1;
        else if (lån.getÅrligeTerminer() == Loan.TERMIN_KVARTAL) terminIndex = 2;
        else if (lån.getÅrligeTerminer() == Loan.TERMIN_MND) terminIndex = 3;

        terminBox.setSelectedIndex(terminIndex);

    }

    protected Loan getLån() {
        return lån;
    }

    protected String getLåneID() {
        return txtLåneID.getText();
    }

    protected String getLånebeløp() {
        return txtLånebeløp.getText();
    }

    protected String getLøpetid() {
        return txtLøpeTid.getText();
    }

    protected int getÅrligeTerminer() {
        // Maps the selected display string back to a Loan constant, so these strings must stay
        // identical to the terminBox entries. Any other selection falls back to yearly.
        int term = Loan.TERMIN_ÅRLIG;
        if (terminBox.getSelectedItem().equals("Halvår")) {
            term = Loan.TERMIN_HALVÅR;
        } else if (terminBox.getSelectedItem().equals("Kvartal")) {
            term = Loan.TERMIN_KVARTAL;
        } else if (terminBox.getSelectedItem().equals("Månedlig")) {
            term = Loan.TERMIN_MND;
        }
        return term;
    }


    protected String getRentesats() {
        return txtRentesats.getText();
    }

    protected int getLånetype() {
        int value = Loan.TYPE_ANNUITET;
        // Every selection other than "Seriell" yields the annuity type.
        if (låneTypeBox.getSelectedItem().equals("Seriell")) value = Loan.TYPE_SERIELL;
        return value;
    }

    protected JTextArea getTxtInfo() {
        return txtInfo;
    }

    protected void setID(int id) {
        // Appending an empty string turns the number into its decimal text, so 42 becomes "42".
        this.txtLåneID.setText(id + "");
    }

    protected void setID(String txt) {
        this.txtLåneID.setText(txt);
    }

    protected void setBeløp(int beløp) {
        this.txtLånebeløp.setText(beløp + "");
    }

    protected void setBeløp(String txt) {
        this.txtLånebeløp.setText(txt);
    }

    protected void setLøpetid(int tid) {
        this.txtLøpeTid.setText(tid + "");
    }

    protected void setLøpetid(String txt) {
        this.txtLøpeTid.setText(txt);
    }


    protected void setRentesats(double rente) {
        this.txtRentesats.setText(rente + "");
    }

    protected void setRentesats(String txt) {
        this.txtRentesats.setText(txt);
    }

    protected void setInfoTxt(String txt) {
        this.txtInfo.setText(txt);
    }

    /**
     * This overload changes the info text's colour and leaves its content as it is.
     */
    protected void setInfoTxt(Color farge) {
        this.txtInfo.setForeground(farge);
    }

    private class NordPanel extends JPanel {

        protected NordPanel() {
            setLayout(new BorderLayout());
            add(new LabelPanel(), BorderLayout.WEST);
            add(new ButtonPanel(), BorderLayout.EAST);
        }
    }

    private class LabelPanel extends JPanel {
        /**
         * Fixed width and height for the first label of every row, so the input fields line up in
         * one column.
         */
        private int x_size = 75, y_size = 40;

        private LabelPanel() {
            // The ID field is display-only and gets no key listener, so it changes only through
            // setID.
            txtLåneID.setEditable(false);
            // Each helper below adds one left-aligned row, and this layout stacks those rows top
            // to bottom in call order.
            setLayout(new BoxLayout(LabelPanel.this, BoxLayout.Y_AXIS));
            lagNyLinje(new JLabel("låneID: "), txtLåneID);
            lagNyLinje(new JLabel("Lånebeløp: "), txtLånebeløp);
            lagNyLinjeMedBox(new JLabel("Løpetid: "), txtLøpeTid, new JLabel("Terminer: "), terminBox);
            // The five-argument overload places a "%" label after the rate field, followed by the
            // loan-type label and box.
            lagNyLinjeMedBox(new JLabel("Rentesats: "), txtRentesats, new JLabel("%"), new JLabel("Type lån: "), låneTypeBox);
            // Key listening is optional: the three editable number fields get the listener only
            // when it implements KeyListener.
            if (lytter instanceof KeyListener) {
                txtLånebeløp.addKeyListener((KeyListener) lytter);
                txtLøpeTid.addKeyListener((KeyListener) lytter);
                txtRentesats.addKeyListener((KeyListener) lytter);

            }
        }

        private JPanel lagNyLinje(JLabel label, JTextField txt) {
            JPanel tmp = new JPanel();
            label.setPreferredSize(new Dimension(x_size, y_size));
            tmp.setLayout(new FlowLayout(FlowLayout.LEFT));
            tmp.add(label);
            tmp.add(txt);
            LabelPanel.this.add(tmp);
            return tmp;
        }

        private JPanel lagNyLinjeMedBox(JLabel label1, JTextField txt, JLabel label2, JLabel label3, JComboBox box) {
            JPanel tmp = new JPanel();
            label1.setPreferredSize(new Dimension(x_size, y_size));
            // 40 pixels for the short "%" label, against 105 in the four-argument overload, where
            // that slot holds "Terminer: ".
            label2.setPreferredSize(new Dimension(40, y_size));
            tmp.setLayout(new FlowLayout(FlowLayout.LEFT));
            tmp.add(label1);
            tmp.add(txt);
            tmp.add(label2);
            tmp.add(label3);
            tmp.add(box);
            LabelPanel.this.add(tmp);
            return tmp;
        }

        private JPanel lagNyLinjeMedBox(JLabel label1, JTextField txt, JLabel label2, JComboBox box) {
            JPanel tmp = new JPanel();
            label1.setPreferredSize(new Dimension(x_size, y_size));
            label2.setPreferredSize(new Dimension(105, y_size));
            tmp.setLayout(new FlowLayout(FlowLayout.LEFT));
            tmp.add(label1);
            tmp.add(txt);
            tmp.add(label2);
            tmp.add(box);
            LabelPanel.this.add(tmp);
            return tmp;
        }
    }

    private class ButtonPanel extends JPanel {

        private ButtonPanel() {
            setLayout(new BoxLayout(ButtonPanel.this, BoxLayout.Y_AXIS));
            // The action command, not the button text, is what reaches the listener; "save",
            // "find" and "beregn" match the menu commands in MenyApp.
            lagNyKnapp("Tøm innhold", "reset");
            lagNyKnapp("Lagre", "save");
            lagNyKnapp("Finn", "find");
            lagNyKnapp("Beregn plan", "beregn");
        }

        private JButton lagNyKnapp(String txt, String kommando) {
            JButton knapp = new JButton(txt);
            knapp.setActionCommand(kommando);
            knapp.addActionListener(lytter);
            ButtonPanel.this.add(knapp);
            return knapp;
        }
    }

    private class InfoPanel extends JPanel {
        private InfoPanel() {
            txtInfo.setEditable(false);
            // Transparent so the info text appears on the panel's own background.
            txtInfo.setOpaque(false);
            add(txtInfo);
        }
    }

    private class TablePanel extends JPanel {
        JTable tabell;

        private TablePanel(Loan lån) {
            // The Loan serves as the JTable's model, so rows and columns come from whatever the
            // loan reports.
            tabell = new JTable(lån);
            JScrollPane rullefelt = new JScrollPane(tabell);
            setLayout(new BorderLayout());
            add(rullefelt, BorderLayout.CENTER);

        }
    }

}

/*
 * A menu bar base that stores one ActionListener and gives it to every item it creates. lagNyMeny
 * adds a top-level menu with a mnemonic, and Meny.lagNyttMenyValg adds items and returns the menu
 * so calls can be chained. finnMenyValg looks up an item again by its action command, which lets
 * other code enable or disable items.
 */
package app.view;

import java.awt.Toolkit;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;

public class MenyLinje extends JMenuBar {

    private ActionListener lytter;

    protected MenyLinje(ActionListener lytter) {
        this.lytter = lytter;
    }

    protected Meny lagNyMeny(String navn, int key) {
        Meny meny = new Meny(navn);
        meny.setMnemonic(key);
        this.add(meny);
        return meny;
    }

    /**
     * Linear search in menu order, then item order; returns the first item whose command matches,
     * or null when none does. The cast assumes every top-level element is a JMenu.
     */
    public JMenuItem finnMenyValg(String command) {
        for (MenuElement meny : this.getSubElements()) {
            JMenu tmp = (JMenu)meny;
            for (int i = 0; i < tmp.getItemCount(); i++  ) {
                JMenuItem tmpItem = tmp.getItem(i);
                if (tmpItem.getActionCommand().equals(command)) {
                    return tmpItem;
                }
            }
        }
        return null;
    }


    protected class Meny extends JMenu {

        protected Meny(String navn) {
            super(navn);
        }

        protected Meny lagNyttMenyValg(String navn, String command, int key) {
            MenyValg valg = new MenyValg(navn, command, key);

            this.add(valg);

            // Returning the menu rather than the new item lets a caller add several items in one
            // chain.
            return this;
        }

        protected Meny lagNyttMenyValg(String navn, String command) {
            MenyValg valg = new MenyValg(navn, command);
            this.add(valg);
            return this;
        }


    }

    protected class MenyValg extends JMenuItem {
        /**
         * The platform's menu-shortcut modifier, such as Ctrl on Windows and Linux or Command on
         * macOS.
         */
        private int defaultCommand = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();

        protected MenyValg(String navn, String command, int key) {
            super(navn);
            this.setActionCommand(command);
            // Combines the given key with that modifier, so VK_S becomes Ctrl+S or Command+S.
            this.setAccelerator(KeyStroke.getKeyStroke(key , defaultCommand));
            this.addActionListener(lytter);
        }

        protected MenyValg(String navn, String command) {
            super(navn);
            this.setActionCommand(command);
            this.addActionListener(lytter);
        }

    }

}

/*
 * Builds the application's four menus and their items on top of MenyLinje; each item carries an
 * action command that goes to the shared listener. lagNyttMenyValg returns its menu, which allows
 * the chained calls. "newWindow" is used in both Fil and Lån, so a lookup by that command finds
 * the Fil item first.
 */
package app.view;

import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

public class MenyApp extends MenyLinje {


    public MenyApp(ActionListener lytter) {
        super(lytter);

        //lagMeny 1 fil
        this.lagNyMeny("Fil", KeyEvent.VK_F)
                .lagNyttMenyValg("Avslutt", "quit", KeyEvent.VK_E)
                .lagNyttMenyValg("Nytt vindu", "newWindow", KeyEvent.VK_N)
                .lagNyttMenyValg("Lukk vindu", "closeWindow", KeyEvent.VK_W);
        // Commands "save", "find" and "beregn" match the buttons in InterntVindu, so menu and
        // button reach the listener with the same command.
        lagNyMeny("Lån", KeyEvent.VK_L)
                .lagNyttMenyValg("Nytt lån","newWindow", KeyEvent.VK_N)
                .lagNyttMenyValg("Lagre lån", "save", KeyEvent.VK_S)
                .lagNyttMenyValg("Finn lån", "find", KeyEvent.VK_F)
                .lagNyttMenyValg("Beregn plan", "beregn", KeyEvent.VK_B)
                .lagNyttMenyValg("Slett ett lån", "delete", KeyEvent.VK_D);
        lagNyMeny("Hjelp", KeyEvent.VK_H)
            .lagNyttMenyValg("Hjelp", "help", KeyEvent.VK_H)
            .lagNyttMenyValg("Om", "about", KeyEvent.VK_O);
        // Test items use the two-argument overload, so they get no keyboard accelerator.
        lagNyMeny("Test", KeyEvent.VK_T)
            .lagNyttMenyValg("Lag testlån","test")
            .lagNyttMenyValg("Lag testlån med Exception","testExceptionLån")
            .lagNyttMenyValg("Lag testlån med Exception2","testExceptionLån2");

    }

}

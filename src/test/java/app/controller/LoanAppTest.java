/*
 * Runs LoanApp end to end through its action commands against a Derby network server started
 * inside the test, then checks the window's table, fields and info text and the loans stored in
 * the database. Setup runs once for the class: it starts the server, waits until it answers,
 * builds the schema from the script, creates the app and finds its Vindu among the open frames.
 * Before each test a new internal window is opened. utfør runs a command and waits for it on the
 * event thread, while utførOgSvar runs it in the background and answers each question dialog it
 * raises.
 */
package app.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.model.DatabaseTilkobling;
import app.model.Loan;
import app.model.LoanException;
import app.view.Vindu;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.derby.drda.NetworkServerControl;
import org.apache.derby.tools.ij;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Kjører jobbene gjennom LoanApp slik Main starter den, mot en Derby nettverksserver
 * på localhost:1527 med databasen laneapp laget fra skjemafila.
 */
public class LoanAppTest {
	/**
	 * Shared by every test, so internal windows opened by earlier tests stay on the desktop.
	 */
	private static LoanApp app;
	private static Vindu vindu;

	@BeforeClass
	public static void startDatabaseOgProgram() throws Exception {
		System.setProperty("derby.system.home", "target/derby");
		NetworkServerControl server = new NetworkServerControl(InetAddress.getByName("localhost"), 1527);
		server.start(null);
		// Pings up to 51 times, 200 ms apart (about 10 seconds), then rethrows the last failure.
		for (int i = 0; ; i++) {
			try {
				server.ping();
				break;
			} catch (Exception e) {
				if (i == 50) throw e;
				Thread.sleep(200);
			}
		}
		// create=true makes the database if it is absent, and the script is run again at each
		// class start.
		try (Connection forbindelse = DriverManager.getConnection(
				"jdbc:derby://localhost:1527/laneapp;create=true;user=app;password=YOUR_PASSWORD")) {
			ij.runScript(forbindelse, new FileInputStream("src/main/resources/laneapp.sql"), "UTF-8", System.out, "UTF-8");
		}
		app = new LoanApp();
		// The LoanApp constructor opens the Vindu, which is found by scanning all frames; if
		// several match, the last one is kept.
		for (Frame frame : Frame.getFrames()) {
			if (frame instanceof Vindu) vindu = (Vindu) frame;
		}
	}

	/**
	 * Gives each test a fresh active window, so loans from earlier tests do not leak into its
	 * fields.
	 */
	@Before
	public void nyttVindu() throws Exception {
		utfør("newWindow");
	}

	private static void utfør(String kommando) throws Exception {
		// invokeAndWait returns only after the command has finished, so assertions see its result;
		// a command that opens a modal dialog would block here.
		SwingUtilities.invokeAndWait(() ->
				app.actionPerformed(new ActionEvent(vindu, ActionEvent.ACTION_PERFORMED, kommando)));
	}

	/** Utfører kommandoen og svarer med valg nr. valg på hvert spørsmål den stiller */
	private static void utførOgSvar(String kommando, int valg) throws Exception {
		AtomicBoolean ferdig = new AtomicBoolean();
		// invokeLater frees the test thread to poll for dialogs while actionPerformed is held by a
		// modal question.
		SwingUtilities.invokeLater(() -> {
			app.actionPerformed(new ActionEvent(vindu, ActionEvent.ACTION_PERFORMED, kommando));
			ferdig.set(true);
		});
		while (!ferdig.get()) {
			Thread.sleep(100);
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					// Takes the JOptionPane as the dialog's first content component and picks
					// option number valg, which closes the dialog as if that button were pressed.
					JOptionPane spørsmål = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
					SwingUtilities.invokeAndWait(() -> spørsmål.setValue(spørsmål.getOptions()[valg]));
				}
			}
		}
	}

	private static int antallVinduer() {
		// Counts the internal frames on the desktop pane.
		return vindu.getDesktop().getAllFrames().length;
	}

	@Test
	public void beregnTestlån() throws Exception {
		utfør("test");
		utfør("beregn");
		// The test loan gives a 20-row plan whose last row has 0 in column 4, the same column
		// LoanTest expects to reach 0.
		assertEquals(20, vindu.getLån().getRowCount());
		assertEquals(0, vindu.getLån().getValueAt(19, 4));
	}

	@Test
	public void beregnViserFeilmeldinger() throws Exception {
		utfør("testExceptionLån");
		utfør("beregn");
		// All three range errors are reported together, each ending with a newline.
		assertEquals("Lånebeløpet må være større enn 0\nLøpetid må være større enn 0 og maks 40\n"
				+ "Renten må være større enn 0 og maks 25\n", vindu.getTxtInfo().getText());
		utfør("testExceptionLån2");
		utfør("beregn");
		assertEquals("Ulovlig(e) tegn i lånebeløp\nUlovlig(e) tegn i løpetid\nUlovlig(e) tegn i rentesats\n",
				vindu.getTxtInfo().getText());
	}

	@Test
	public void lagreGirLåneIDOgOppdatererSammeRad() throws Exception {
		utfør("test");
		utfør("save");
		int låneNr = Integer.parseInt(vindu.getLåneID());
		// A saved loan gets an ID of at least 1000, the lower bound setLåneNr accepts.
		assertTrue(låneNr >= 1000);
		SwingUtilities.invokeAndWait(() -> vindu.setRentesats(3.5));
		utfør("save");
		// Saving again with the ID already set updates the same loan instead of creating a new
		// one.
		assertEquals(låneNr + "", vindu.getLåneID());
		assertEquals(3.5, new Loan(låneNr).getRentesats(), 0);
		// With the connection closed, save must fail; finally reopens it so later tests still have
		// a database.
		DatabaseTilkobling.closeDB();
		try {
			utfør("save");
			assertEquals("Lånet ble ikke lagret", vindu.getTxtInfo().getText());
		} finally {
			DatabaseTilkobling.openDB();
		}
	}

	@Test
	public void finnOgSlettLån() throws Exception {
		Loan lån = new Loan();
		lån.setLånebeløp(50000);
		lån.setLøpetid(10);
		lån.setÅrligeTerminer(Loan.TERMIN_MND);
		lån.setRentesats(4.5);
		lån.setLånetype(Loan.TYPE_SERIELL);
		assertTrue(lån.save());
		int låneNr = lån.getLåneNR();

		Loan funnet = new Loan(låneNr);
		assertEquals(50000, funnet.getLånebeløp());
		assertEquals(10, funnet.getLøpetid());
		assertEquals(Loan.TERMIN_MND, funnet.getÅrligeTerminer());
		assertEquals(4.5, funnet.getRentesats(), 0);
		assertEquals(Loan.TYPE_SERIELL, funnet.getLånetype());

		Loan.delete(låneNr);
		// Once a loan is deleted, looking it up throws LoanException, and deleting it again throws
		// SQLException.
		assertEquals("Fant ikke låneID", assertThrows(LoanException.class, () -> new Loan(låneNr)).getMessage());
		assertThrows(SQLException.class, () -> Loan.delete(låneNr));
	}

	@Test
	public void tømInnhold() throws Exception {
		utfør("test");
		utfør("beregn");
		utfør("reset");
		assertEquals("", vindu.getLånebeløp());
		assertEquals("", vindu.getLøpetid());
		assertEquals("", vindu.getRentesats());
		assertEquals(0, vindu.getLån().getRowCount());
	}

	@Test
	public void nyttVinduBlirAktivt() throws Exception {
		int før = antallVinduer();
		Object forrige = vindu.getAktivtVindu();
		utfør("newWindow");
		assertEquals(før + 1, antallVinduer());
		assertNotSame(forrige, vindu.getAktivtVindu());
		assertTrue(vindu.getAktivtVindu().getTitle().startsWith("Lån #"));
		assertTrue(vindu.getAktivtVindu().isSelected());
	}

	@Test
	public void lukkVinduMedUendretLån() throws Exception {
		int før = antallVinduer();
		utfør("closeWindow");
		assertEquals(før - 1, antallVinduer());
	}

	@Test
	public void lukkOgAvsluttMedLånSomIkkeBleLagret() throws Exception {
		utfør("test");
		utfør("beregn");
		utfør("testExceptionLån2");
		int før = antallVinduer();
		// After the first option is chosen, the window stays open and the info text shows the
		// invalid-character errors.
		utførOgSvar("closeWindow", 0);
		assertEquals(før, antallVinduer());
		assertEquals("Ulovlig(e) tegn i lånebeløp\nUlovlig(e) tegn i løpetid\nUlovlig(e) tegn i rentesats\n",
				vindu.getTxtInfo().getText());
		utførOgSvar("quit", 0);
		assertTrue(vindu.isDisplayable());
	}

	@Test
	public void hjelp() throws Exception {
		utfør("help");
		// Help only writes a fixed message.
		assertEquals("Hjelp menyen skal ikke gjøre noe enda", vindu.getTxtInfo().getText());
	}
}

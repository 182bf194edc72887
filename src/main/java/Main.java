/*
 * Starts the program; constructing the controller builds the window and opens the database.
 */
import app.controller.LoanApp;

public class Main {

    public static void main(String[] args) {
        
        new LoanApp();
        
    }
}

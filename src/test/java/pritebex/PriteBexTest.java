/*
 * Exercises the applet's Main and GUI end to end through their Swing components instead of their
 * methods. start runs main on its own thread and answers each input dialog it raises. The other
 * tests build a GUI directly from a room count and a priority count, fill its text fields and
 * click its buttons by label. press compares the log's length before and after a click, so each
 * test sees only what that one action appended. Components are found by a recursive walk, so the
 * tests depend on the order in which the GUI adds its fields and text areas.
 */
package pritebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * Drives the applet's own classes as a user would: answers its dialogs, types into the GUI's
 * fields, presses its buttons and reads its log and room panes.
 */
public class PriteBexTest {
   /**
    * Main is an inner class, so it needs an enclosing PriteBex instance. Each GUI test assigns
    * gui, and press, fields and room read it.
    */
   private PriteBex.Main main = new PriteBex().new Main();
   private PriteBex.Main.GUI gui;

   /**
    * Disposing leaves these frames no longer showing, so frames() in the next test counts only
    * windows that test opened.
    */
   @After
   public void closeFrames()
   {
      for(Frame f : Frame.getFrames())
         if(f instanceof JFrame)
            f.dispose();
   }

   @Test
   public void startAsksForCountsAndOpensTheFrame() throws Exception
   {
      assertEquals(Arrays.asList("How Many Emergency Rooms Today?","How Many Priority Levels?"),
         start("3","2"));
      List<JFrame> frames = frames();
      assertEquals(1, frames.size());
      int rooms = 0;
      // Room panes are counted by their heading because the log is also a JTextArea.
      for(JTextArea a : find(frames.get(0), JTextArea.class))
         if(a.getText().startsWith("     Emergency Room"))
            rooms++;
      assertEquals(3, rooms);
   }

   @Test
   public void startRejectsBadCounts() throws Exception
   {
      // Each set ends at its first bad value: 13 and -3 rooms fail before the second question, 0
      // levels fail after it, and "x" fails at once. The error message is recorded as one more
      // dialog, so {"3","0"} yields three messages.
      for(String[] answers : new String[][]{{"13"},{"-3"},{"3","0"},{"x"}})
      {
         List<String> asked = start(answers);
         assertEquals(answers.length + 1, asked.size());
         assertTrue(asked.get(answers.length).startsWith("Invalid Entry\n"));
         assertEquals(0, frames().size());
      }
   }

   @Test
   public void addNewPatientFillsRoomsThenBumpsTheLeastUrgentOrQueues()
   {
      gui = main.new GUI(2,3);
      assertEquals("Patient 7 has been placed in ER 1\n", patient(7,2));
      assertTrue(room(1).contains("Name: First Last\nID: 7\nPriority: 2\nAge: 30"));
      assertEquals("Patient 8 has been placed in ER 2\n", patient(8,3));
      // Room 2 holds priority 3 patient 8, the least urgent. Priority 1 patient 9 takes that room,
      // and 8 goes to the front of queue 3 rather than the end.
      assertEquals("Patient 8 has been removed from ER 2\n"
         +"Patient 8 has been placed at the front of queue 3\n"
         +"Patient 9 has been placed in ER 2\n", patient(9,1));
      // Neither room holds a patient less urgent than priority 2, so patient 10 waits.
      assertEquals("Patient 10 has been placed at the end of queue 2\n", patient(10,2));
      // sublist(0,5) leaves out the sixth field, the room number.
      for(JTextField f : fields().subList(0,5))
         assertEquals("", f.getText());
   }

   @Test
   public void addNewPatientRejectsBadFieldsAndKeepsThem()
   {
      gui = main.new GUI(2,2);
      assertEquals("Missing data field(s)\n", add("7","","Last","30","1"));
      for(String priority : new String[]{"0","3"})
         assertEquals("Invalid Priority Entry\nPlease enter a priority from 1 to 2\n",
            add("7","First","Last","30",priority));
      assertEquals("Invalid Data Entry\n", add("7","First","Last","old","1"));
      // Index 3 is the age field, so the rejected value is still shown.
      assertEquals("old", fields().get(3).getText());
      assertEquals("     Emergency Room 1", room(1));
   }

   @Test
   public void returnNextPatientServesMostUrgentLevelOldestAndBumpedFirst()
   {
      gui = main.new GUI(1,2);
      // Trace: 1 enters ER 1 and 2 waits in queue 2. Then 3 bumps 1 to the front of queue 2, and 4
      // and 5 wait in queue 1. Releases therefore bring in 4, 5, 1, then 2.
      patient(1,2);
      patient(2,2);
      patient(3,1);
      patient(4,1);
      patient(5,1);
      assertEquals("Patient 3 has been released from ER 1\n"
         +"Patient 4 has been placed in ER 1\n", release("1"));
      assertTrue(room(1).contains("ID: 4"));
      assertTrue(release("1").endsWith("Patient 5 has been placed in ER 1\n"));
      assertTrue(release("1").endsWith("Patient 1 has been placed in ER 1\n"));
      assertTrue(release("1").endsWith("Patient 2 has been placed in ER 1\n"));
   }

   @Test
   public void returnNextPatientReportsEmptyQueueEmptyRoomAndBadRoom()
   {
      gui = main.new GUI(2,2);
      patient(7,1);
      assertEquals("Patient 7 has been released from ER 1\n"
         +"There are no patients left in queue\n", release("1"));
      assertEquals("     Emergency Room 1\n", room(1));
      assertEquals("There is no patient in room 1 to release\n", release("1"));
      // 0 and 3 fall outside rooms 1 and 2, and the last value is not a number.
      for(String room : new String[]{"0","3","Room Number"})
         assertEquals("Invalid room number\n", release(room));
   }

   /** Runs main() as the host would, answers each dialog in turn and returns their messages. */
   private List<String> start(final String... answers) throws Exception
   {
      // main blocks on its dialogs, so it runs here while this thread polls for them. The loop
      // ends when main returns.
      Thread host = new Thread(() -> main.main());
      host.start();
      final List<String> asked = new ArrayList<String>();
      while(host.isAlive())
      {
         for(Window w : Window.getWindows())
            if(w instanceof JDialog && w.isShowing())
            {
               final JOptionPane pane = find((JDialog)w, JOptionPane.class).get(0);
               asked.add(pane.getMessage().toString());
               // This runs on the event thread. A message dialog has no text field, so answers is
               // never indexed for the error shown after the last answer.
               SwingUtilities.invokeAndWait(() -> {
                  for(JTextField input : find(pane, JTextField.class))
                     input.setText(answers[asked.size() - 1]);
                  find(pane, JButton.class).get(0).doClick();
               });
               // Waiting for the dialog to close keeps one dialog from being answered twice.
               while(w.isShowing())
                  Thread.sleep(10);
            }
         Thread.sleep(10);
      }
      return asked;
   }

   private List<JFrame> frames()
   {
      List<JFrame> found = new ArrayList<JFrame>();
      // Frames are matched by title and visibility, so disposed or unrelated frames are skipped.
      for(Frame f : Frame.getFrames())
         if(f.isShowing() && f.getTitle().equals("DANA REEVES' EMERGENCY ROOM"))
            found.add((JFrame)f);
      return found;
   }

   private String patient(int id, int priority)
   {
      return add("" + id,"First","Last","30","" + priority);
   }

   /** Fills identification, first name, last name, age and priority, then adds. */
   private String add(String... values)
   {
      // Fields fill in order; calling with fewer values leaves the later fields untouched.
      for(int i=0; i<values.length; i++)
         fields().get(i).setText(values[i]);
      return press("Add New Patient");
   }

   private String release(String room)
   {
      // The sixth text field holds the room number.
      fields().get(5).setText(room);
      return press("Return Next Patient");
   }

   /** Presses the named button and returns what it appended to the log. */
   private String press(String name)
   {
      // The first JTextArea found is the log and the room panes follow it, which is why room(n)
      // reads index n.
      JTextArea log = find(gui, JTextArea.class).get(0);
      int before = log.getText().length();
      for(JButton b : find(gui, JButton.class))
         if(b.getText().equals(name))
            b.doClick();
      return log.getText().substring(before);
   }

   private List<JTextField> fields()
   {
      return find(gui, JTextField.class);
   }

   private String room(int n)
   {
      return find(gui, JTextArea.class).get(n).getText();
   }

   /**
    * The walk is depth-first and returns matches in component order. A match that is itself a
    * container is searched as well.
    */
   private static <T> List<T> find(Container c, Class<T> type)
   {
      List<T> found = new ArrayList<T>();
      for(Component child : c.getComponents())
      {
         if(type.isInstance(child))
            found.add(type.cast(child));
         if(child instanceof Container)
            found.addAll(find((Container)child, type));
      }
      return found;
   }
}

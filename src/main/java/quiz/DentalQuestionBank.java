/*
 * Supplies a dental hygiene review app with fixed study content, rebuilt from string literals on
 * every call. Each getChapterNQuestions method fills a new list with five String[10] rows through
 * the private row helper, which adds the "A. " to "D. " prefixes so that the answer key at index 8
 * can be matched against the start of an option. getChapters returns the twelve practice chapters
 * with a null video URL, while the two lesson methods join VIDEO_BASE, a year folder and a file
 * name into each lesson's URL. Callers reach the content through the lazily created instance from
 * getInstance. The login and mock-test flags are static, so they are shared across the process
 * whether or not that instance exists. No list is cached, so changes a caller makes to a returned
 * list or row never reach later calls.
 */
package quiz;

import com.welsarix.android.R;

import java.util.ArrayList;
import java.util.List;

import model.Chapter;

/**
 * Holds the app's built-in study content: the about text, the practice questions of the twelve
 * chapters, the chapter list and the lesson video lists. It also carries the static flags that the
 * login screens and the mock test share.
 *
 * Each question row is a String[10]: index 0 is the question text, indexes 1 to 4 are the options
 * "A. ..." to "D. ...", indexes 5 to 7 are "", index 8 is the correct option's two-character
 * prefix (for example "C.") and index 9 is the rationale.
 */
public class DentalQuestionBank {

    /**
     * Set once the 2023 digital book login succeeds.
     */
    public static boolean pdfLogin2023 = false;
    /**
     * Set once the 2024 digital book login succeeds.
     */
    public static boolean pdfLogin2024 = false;
    /**
     * Set once the 2025 digital book login succeeds.
     */
    public static boolean pdfLogin2025 = false;
    /**
     * Set once the 2023 lesson video login succeeds; the 2023 lessons are then listed.
     */
    public static boolean videoLogin2023 = false;
    /**
     * Set once the 2024 lesson video login succeeds; the 2024 lessons are then listed.
     */
    public static boolean videoLogin2024 = false;
    /**
     * One-shot flag for the mock test: the first test page to see it shows page 1 and clears it.
     */
    public static boolean showFirstTestPage = false;

    /**
     * Root of every lesson video URL. getLessons2023 and getLessons2024 append a year folder
     * ending in a slash and then a file name, so this value must end with a slash for the joined
     * path to have its separators. For example, VIDEO_BASE + "2023/" + "radiology.mp4".
     */
    private static final String VIDEO_BASE = "https://www.bookserver.example/m/.ServAppv1/videos/";

    /**
     * Stays null until getInstance first runs, and it is only assigned inside that synchronized
     * method, so every read and write of it happens under the class lock.
     */
    private static DentalQuestionBank instance;

    /**
     * The about text, as simple HTML.
     */
    public String aboutText = "<p><b>Dental Hygiene Board Review</b></p>"
            + "<p>Prepare for the dental hygiene board exam with <b>12 chapters</b> of practice "
            + "questions. Every question shows its correct answer and a rationale explaining why.</p>"
            + "<p><b>Mock tests:</b> take timed 50-question and 200-question tests drawn from all "
            + "chapters, then review your answers and your score by chapter.</p>"
            + "<p><b>Pop quizzes:</b> turn on notifications to receive a practice question at the "
            + "time of day you choose.</p>"
            + "<p><b>Lessons and digital book:</b> registered users can sign in to watch the lesson "
            + "videos and read the digital book.</p>";

    /**
     * Private so that getInstance is the only way to obtain an object. The body is empty because
     * aboutText is set by its own declaration and all of the flags are static, so none of them
     * belong to the instance.
     */
    private DentalQuestionBank() {
    }

    /**
     * Returns the single shared instance, creating it on first use.
     */
    public static synchronized DentalQuestionBank getInstance() {
        // The null check and the assignment run together under the class lock that synchronized
        // takes. Two threads calling at once therefore cannot both see null and build two objects.
        if (instance == null) {
            // Runs on the first call only. Later calls return the same object, so a change written
            // to the public, non-final aboutText field is seen by every later caller.
            instance = new DentalQuestionBank();
        }
        // Never null here: either the field was already set, or it was assigned just above.
        return instance;
    }

    /**
     * Builds one question row in the layout described on the class.
     */
    private static String[] row(String question, String a, String b, String c, String d,
                                String answer, String rationale) {
        // The letter prefixes are added here, so callers pass bare option text, while the answer
        // argument is stored unchanged at index 8. That key must equal the first two characters of
        // one option, so any "A." to "D." matches and anything else matches none. Trace for the
        // first chapter 1 question: the second option becomes "B. Mandibular division...", and its
        // first two characters equal the stored "B.". The array length stays 10 with indexes 5 to
        // 7 set to "", even though only four options are filled.
        return new String[]{question, "A. " + a, "B. " + b, "C. " + c, "D. " + d,
                "", "", "", answer, rationale};
    }

    /**
     * Chapter 1 (index 0): Head and Neck Anatomy.
     */
    public List<String[]> getChapter1Questions() {
        // Each call builds a new list and new row arrays, so a caller may shuffle or trim the
        // result without changing what the next call returns.
        List<String[]> list = new ArrayList<>();
        // The key "B." selects index 2, the second option as passed. Swapping option order here
        // without changing the key would mark a different choice as correct.
        list.add(row("Which cranial nerve supplies motor innervation to the muscles of mastication?",
                "Facial nerve (VII)",
                "Mandibular division of the trigeminal nerve (V3)",
                "Glossopharyngeal nerve (IX)",
                "Hypoglossal nerve (XII)",
                "B.", "The muscles of mastication develop from the first branchial arch and are supplied by the motor root of the mandibular division of the trigeminal nerve. The facial nerve supplies the muscles of facial expression."));
        // The key "A." selects index 1, the first option argument.
        list.add(row("The parotid (Stensen's) duct opens into the oral cavity on the buccal mucosa opposite which tooth?",
                "Maxillary second molar",
                "Mandibular first premolar",
                "Maxillary canine",
                "Mandibular second molar",
                "A.", "The parotid duct pierces the buccinator and opens at the parotid papilla on the buccal mucosa opposite the maxillary second molar."));
        // The key "D." selects index 4, the last option argument.
        list.add(row("Which muscle of mastication protrudes the mandible and helps open the mouth?",
                "Masseter",
                "Temporalis",
                "Medial pterygoid",
                "Lateral pterygoid",
                "D.", "The inferior head of the lateral pterygoid pulls the condyle and disc forward, protruding the mandible and assisting depression. The masseter, temporalis and medial pterygoid elevate the mandible."));
        // The key "C." selects index 3, the third option argument. So far this chapter's keys run
        // B, A, D, C.
        list.add(row("Lymph from the tip of the tongue drains first to which lymph nodes?",
                "Submandibular nodes",
                "Superior deep cervical nodes",
                "Submental nodes",
                "Parotid nodes",
                "C.", "The apex of the tongue, the mandibular incisors and the central lower lip drain to the submental nodes, which then drain to the submandibular and deep cervical nodes."));
        // The key "A." selects index 1. After this row, chapter 1 holds five rows at positions 0
        // to 4.
        list.add(row("Which artery is the main blood supply to the maxillary and mandibular teeth?",
                "Maxillary artery",
                "Facial artery",
                "Lingual artery",
                "Superficial temporal artery",
                "A.", "The maxillary artery, a terminal branch of the external carotid, gives off the inferior alveolar and the superior alveolar arteries that supply the teeth."));
        // Rows come back in the order they were added, so a question keeps the same position on
        // every call.
        return list;
    }

    /**
     * Chapter 2 (index 1): Oral Pathology.
     */
    public List<String[]> getChapter2Questions() {
        // A new list on each call, like every chapter method in this class, so nothing is shared
        // between calls.
        List<String[]> list = new ArrayList<>();
        // The key "C." selects index 3, the third option.
        list.add(row("In the United States, the most common intraoral site of squamous cell carcinoma is the:",
                "Hard palate",
                "Dorsum of the tongue",
                "Posterior lateral border of the tongue",
                "Attached gingiva",
                "C.", "The posterior lateral and ventral tongue is the most frequent intraoral site of squamous cell carcinoma, followed by the floor of the mouth. The dorsum of the tongue is rarely involved."));
        // The key "A." selects index 1, the first option.
        list.add(row("A white patch that cannot be rubbed off and cannot be characterized clinically as any other disease is called:",
                "Leukoplakia",
                "Erythroplakia",
                "Pseudomembranous candidiasis",
                "Leukoedema",
                "A.", "Leukoplakia is a clinical term of exclusion for a white patch that does not wipe off; it must be biopsied because it can show dysplasia or carcinoma. Pseudomembranous candidiasis wipes off, and leukoedema fades when the mucosa is stretched."));
        // The key "B." selects index 2.
        list.add(row("Fordyce granules seen on the buccal mucosa are:",
                "Ectopic minor salivary glands",
                "Ectopic sebaceous glands",
                "Lymphoid aggregates",
                "Viral papules",
                "B.", "Fordyce granules are normal ectopic sebaceous glands that appear as small yellow papules, most often on the buccal mucosa and vermilion of the upper lip. No treatment is needed."));
        // The key "D." selects index 4, the fourth option.
        list.add(row("A mucocele (mucus extravasation phenomenon) occurs most often on the:",
                "Upper lip",
                "Hard palate",
                "Dorsum of the tongue",
                "Lower lip",
                "D.", "Mucoceles result from trauma that severs a minor salivary gland duct, letting mucin spill into the tissue. The lower lip is the most traumatized site and the most common location."));
        // The key "D." also selects index 4, so two rows in a row may share the same letter.
        list.add(row("Lacy white lines (Wickham striae) on the buccal mucosa bilaterally are characteristic of:",
                "Pemphigus vulgaris",
                "Erythema multiforme",
                "Leukoedema",
                "Reticular lichen planus",
                "D.", "Reticular lichen planus, a T-cell mediated immune condition, shows interlacing white Wickham striae, usually bilaterally on the buccal mucosa."));
        // Returns five rows, positions 0 to 4.
        return list;
    }

    /**
     * Chapter 3 (index 2): Periodontology.
     */
    public List<String[]> getChapter3Questions() {
        // Builds a fresh list; the five rows below are the whole chapter.
        List<String[]> list = new ArrayList<>();
        // The key "B." selects index 2, the second option.
        list.add(row("Clinical attachment level is measured from which fixed landmark to the base of the sulcus or pocket?",
                "Gingival margin",
                "Cementoenamel junction",
                "Mucogingival junction",
                "Alveolar crest",
                "B.", "Clinical attachment level is measured from the cementoenamel junction, a fixed point, so it reflects true attachment loss. Probing depth is measured from the gingival margin, which moves with recession or enlargement."));
        // The key "A." selects index 1, the first option.
        list.add(row("Which bacterium belongs to Socransky's red complex?",
                "Porphyromonas gingivalis",
                "Streptococcus sanguinis",
                "Actinomyces naeslundii",
                "Veillonella parvula",
                "A.", "The red complex (Porphyromonas gingivalis, Tannerella forsythia and Treponema denticola) is strongly associated with deep pockets and bleeding in periodontitis. The other organisms are early colonizers."));
        // The key "C." selects index 3.
        list.add(row("In the 2017 AAP/EFP classification, the grade of periodontitis describes:",
                "Severity and complexity of management",
                "Extent, localized or generalized",
                "Rate of progression and risk of further progression",
                "Number of teeth lost to periodontitis",
                "C.", "Grade (A, B or C) reflects the biological features of the disease, such as its rate of progression and risk factors like smoking and diabetes. Stage (I to IV) describes severity and complexity."));
        // The key "D." selects index 4, which holds the "Grade III" text. The options are not in
        // numeric grade order, so the key follows position, not grade number.
        list.add(row("A furcation in which the probe passes completely between the roots but the opening is covered by gingiva is Glickman:",
                "Grade I",
                "Grade II",
                "Grade IV",
                "Grade III",
                "D.", "In a Glickman grade III furcation the bone loss is through and through but soft tissue still covers the entrance. In grade IV the opening is also clinically visible because of recession."));
        // The key "C." selects index 3, the third option.
        list.add(row("The probing depth of a clinically healthy gingival sulcus is usually:",
                "0 mm",
                "4 to 6 mm",
                "1 to 3 mm",
                "5 to 7 mm",
                "C.", "A healthy sulcus usually probes 1 to 3 mm with no bleeding. Depths of 4 mm or more suggest a pseudopocket or a periodontal pocket."));
        // Returns the five rows in insertion order.
        return list;
    }

    /**
     * Chapter 4 (index 3): Radiology.
     */
    public List<String[]> getChapter4Questions() {
        // A new list on each call; the rows below are created fresh as well.
        List<String[]> list = new ArrayList<>();
        // The key "A." selects index 1, the first option.
        list.add(row("In the paralleling technique the receptor is parallel to the long axis of the tooth and the central ray is directed:",
                "Perpendicular to both the receptor and the long axis of the tooth",
                "Perpendicular to the imaginary bisector only",
                "Parallel to the receptor",
                "At a fixed +40 degrees to the occlusal plane",
                "A.", "Keeping the receptor parallel to the tooth and the central ray perpendicular to both gives the least distortion, which is why paralleling is the preferred intraoral technique."));
        // The key "C." selects index 3, the third option.
        list.add(row("Elongated images of the teeth in the bisecting-angle technique result from:",
                "Excessive vertical angulation",
                "Incorrect horizontal angulation",
                "Insufficient vertical angulation",
                "Excessive exposure time",
                "C.", "Too little vertical angulation elongates the image, while too much foreshortens it. Incorrect horizontal angulation causes overlapped contacts."));
        // The key "D." selects index 4, the fourth option.
        list.add(row("Which structure appears radiolucent on a dental radiograph?",
                "Enamel",
                "Amalgam restoration",
                "Lamina dura",
                "Pulp chamber",
                "D.", "The pulp chamber is soft tissue that lets x-rays pass through, so it appears dark (radiolucent). Enamel, lamina dura and metal restorations absorb x-rays and appear light (radiopaque)."));
        // The key "B." selects index 2; the options are not sorted by size, so the position of a
        // value, not its magnitude, decides the key.
        list.add(row("The annual effective dose limit for occupationally exposed radiation workers is:",
                "1 mSv",
                "50 mSv",
                "5 mSv",
                "500 mSv",
                "B.", "The occupational effective dose limit is 50 mSv (5 rem) per year; the limit for the general public is 1 mSv per year. Under ALARA, actual doses should stay far below these limits."));
        // The key "B." selects index 2, the second option.
        list.add(row("A clear, unexposed curved area on one edge of a periapical image (cone cut) is caused by:",
                "Excessive kilovoltage",
                "Failure to center the PID over the receptor",
                "Patient movement during exposure",
                "Bending the receptor",
                "B.", "When the position-indicating device is not centered over the receptor, part of the receptor lies outside the beam and stays unexposed, giving a cone cut."));
        // Returns five rows at positions 0 to 4.
        return list;
    }

    /**
     * Chapter 5 (index 4): Pharmacology.
     */
    public List<String[]> getChapter5Questions() {
        // Builds a new list for each caller.
        List<String[]> list = new ArrayList<>();
        // The key "D." selects index 4, the last option.
        list.add(row("Which local anesthetic is an ester?",
                "Lidocaine",
                "Mepivacaine",
                "Prilocaine",
                "Benzocaine",
                "D.", "Benzocaine, a topical agent, is an ester and is hydrolyzed by plasma pseudocholinesterase. Lidocaine, mepivacaine and prilocaine are amides metabolized mainly in the liver."));
        // The key "B." selects index 2. The four options are 1, 2, 3 and 4 times 18 mg, and the
        // second of them is the keyed one.
        list.add(row("How many milligrams of lidocaine are in one 1.8 mL cartridge of 2% lidocaine?",
                "18 mg",
                "36 mg",
                "54 mg",
                "72 mg",
                "B.", "A 2% solution contains 20 mg per mL, so 1.8 mL x 20 mg/mL = 36 mg of lidocaine per cartridge."));
        // The key "A." selects index 1, the first option.
        list.add(row("Under the 2021 American Heart Association guideline, the standard oral antibiotic prophylaxis for an adult at risk of infective endocarditis is:",
                "Amoxicillin 2 g, 30 to 60 minutes before the procedure",
                "Amoxicillin 500 mg three times a day for 7 days after the procedure",
                "Clindamycin 600 mg after the procedure",
                "Penicillin V 250 mg after the procedure",
                "A.", "The standard regimen is a single dose of amoxicillin 2 g orally 30 to 60 minutes before treatment. Clindamycin is no longer recommended, and prophylaxis is given before, not after, the procedure."));
        // The key "C." selects index 3, the third option.
        list.add(row("Gingival enlargement is a well-known side effect of which drug?",
                "Acetaminophen",
                "Metformin",
                "Nifedipine",
                "Lisinopril",
                "C.", "Calcium channel blockers such as nifedipine, the anticonvulsant phenytoin and the immunosuppressant cyclosporine can cause drug-influenced gingival enlargement, worsened by plaque."));
        // The key "D." selects index 4, the last option.
        list.add(row("Xerostomia is a common side effect of drugs with which action?",
                "Cholinergic agonist",
                "Beta-adrenergic blocker",
                "Anticoagulant",
                "Anticholinergic",
                "D.", "Anticholinergic (antimuscarinic) drugs block the parasympathetic stimulation of the salivary glands and reduce salivary flow. Cholinergic agonists such as pilocarpine increase saliva."));
        // Returns the five rows in insertion order.
        return list;
    }

    /**
     * Chapter 6 (index 5): Microbiology and Immunology.
     */
    public List<String[]> getChapter6Questions() {
        // A fresh list each call.
        List<String[]> list = new ArrayList<>();
        // The key "B." selects index 2, the second option.
        list.add(row("Which immunoglobulin predominates in saliva and other mucosal secretions?",
                "IgG",
                "IgA",
                "IgM",
                "IgE",
                "B.", "Secretory IgA, a dimer with a secretory component, is the main antibody of saliva and tears and blocks microbial adherence to mucosal surfaces."));
        // The key "A." selects index 1, the first option.
        list.add(row("Which microorganism is most strongly associated with the initiation of dental caries?",
                "Streptococcus mutans",
                "Lactobacillus casei",
                "Candida albicans",
                "Porphyromonas gingivalis",
                "A.", "Streptococcus mutans adheres to enamel, makes glucans from sucrose and produces acid, starting the lesion. Lactobacilli are associated mainly with the progression of established caries."));
        // The key "D." selects index 4, the fourth option.
        list.add(row("The most reliable way to verify that an autoclave is sterilizing is:",
                "Chemical indicator tape",
                "Reading the temperature and pressure gauges",
                "Color-change ink on the sterilization pouch",
                "Biological indicators (spore tests)",
                "D.", "Biological indicators use highly resistant bacterial spores, so their killing proves sterilizing conditions were met. Chemical and mechanical indicators show only that certain conditions were reached."));
        // The key "C." selects index 3, the third option.
        list.add(row("The first leukocytes to arrive in large numbers at a site of acute inflammation are:",
                "Lymphocytes",
                "Plasma cells",
                "Neutrophils",
                "Eosinophils",
                "C.", "Neutrophils (polymorphonuclear leukocytes) are the first responders of acute inflammation and phagocytose bacteria. Lymphocytes and plasma cells dominate chronic inflammation."));
        // The key "C." selects index 3. In this row the third option text is the Type IV choice,
        // because the options are not in type order.
        list.add(row("Allergic contact dermatitis caused by chemical accelerators in latex gloves is which type of hypersensitivity?",
                "Type I, immediate (IgE mediated)",
                "Type II, cytotoxic",
                "Type IV, delayed (T-cell mediated)",
                "Type III, immune complex",
                "C.", "Allergic contact dermatitis is a type IV reaction mediated by sensitized T cells and appears 6 to 72 hours after contact. True latex protein allergy is a type I, IgE-mediated reaction."));
        // Returns five rows, positions 0 to 4.
        return list;
    }

    /**
     * Chapter 7 (index 6): Dental Materials.
     */
    public List<String[]> getChapter7Questions() {
        // Builds a new list per call.
        List<String[]> list = new ArrayList<>();
        // The key "A." selects index 1, the first option.
        list.add(row("Which metal makes up the largest proportion of the alloy powder used for dental amalgam?",
                "Silver",
                "Tin",
                "Copper",
                "Zinc",
                "A.", "Silver is the main metal of amalgam alloy powder; it raises strength and reduces flow. Tin aids amalgamation, and copper in high-copper alloys removes the weak gamma-2 phase."));
        // The key "B." selects index 2, the second option.
        list.add(row("The gamma-2 phase, the weakest and most corrosion-prone phase of set amalgam, is composed of:",
                "Silver and mercury",
                "Tin and mercury",
                "Copper and tin",
                "Silver and tin",
                "B.", "Gamma-2 is the tin-mercury phase. High-copper alloys let copper bind the tin, nearly eliminating gamma-2 and improving strength and corrosion resistance."));
        // The key "C." selects index 3, the third option.
        list.add(row("Which restorative material bonds chemically to tooth structure and releases fluoride?",
                "Composite resin",
                "Zinc oxide-eugenol",
                "Glass ionomer cement",
                "Dental amalgam",
                "C.", "Glass ionomer bonds chemically to calcium in enamel and dentin through its polyacrylic acid and releases and recharges fluoride. Composite bonds micromechanically through an adhesive."));
        // The key "D." selects index 4, the fourth option.
        list.add(row("Which impression material is an irreversible hydrocolloid?",
                "Polyvinyl siloxane",
                "Impression compound",
                "Zinc oxide-eugenol paste",
                "Alginate",
                "D.", "Alginate sets by a chemical reaction that cannot be reversed, so it is an irreversible hydrocolloid. Agar is the reversible hydrocolloid; polyvinyl siloxane is an elastomer."));
        // The key "B." selects index 2, the second option.
        list.add(row("Before placing a pit and fissure sealant, properly acid-etched and dried enamel appears:",
                "Shiny and glossy",
                "Chalky and frosty white",
                "Yellow-brown",
                "Translucent gray",
                "B.", "Etching dissolves enamel rods and creates microporosities, giving a dull, frosty white surface when dried. A shiny area was not etched or was contaminated and must be re-etched."));
        // Returns the five rows in insertion order.
        return list;
    }

    /**
     * Chapter 8 (index 7): Instrumentation.
     */
    public List<String[]> getChapter8Questions() {
        // A fresh list on each call.
        List<String[]> list = new ArrayList<>();
        // The key "B." selects index 2, the second option.
        list.add(row("The Gracey 11/12 curet is designed for use on:",
                "Anterior teeth",
                "Mesial surfaces of posterior teeth",
                "Distal surfaces of posterior teeth",
                "Facial and lingual surfaces of anterior teeth only",
                "B.", "The Gracey 11/12 adapts to mesial surfaces of posterior teeth; the 13/14 is for distal surfaces and the 7/8 and 9/10 for facial and lingual surfaces of posterior teeth."));
        // The key "A." selects index 1, the first option.
        list.add(row("On a universal curet, the face of the blade is at what angle to the lower (terminal) shank?",
                "90 degrees",
                "70 degrees",
                "45 degrees",
                "110 degrees",
                "A.", "A universal curet has its face at 90 degrees to the terminal shank, so both cutting edges can be used. Gracey curets are offset at 60 to 70 degrees, so only the lower cutting edge is used."));
        // The key "C." selects index 3, the third option.
        list.add(row("For calculus removal with a curet, the working angulation between the face of the blade and the tooth surface should be:",
                "0 to 10 degrees",
                "Greater than 100 degrees",
                "Between 45 and 90 degrees",
                "Exactly 30 degrees",
                "C.", "Working angulation between 45 and 90 degrees (ideally 60 to 80) lets the cutting edge bite into calculus. Near 0 degrees is used only for insertion; over 90 degrees traumatizes the soft tissue."));
        // The key "D." selects index 4, the fourth option.
        list.add(row("Which probe is designed to detect and assess furcation involvement?",
                "Shepherd hook explorer",
                "Sickle scaler",
                "Williams probe",
                "Nabers probe",
                "D.", "The Nabers probe has a curved working end that can be guided horizontally into the furcation area between the roots of multirooted teeth."));
        // The key "A." selects index 1, the first option.
        list.add(row("With the modified pen grasp, which finger usually serves as the fulcrum?",
                "Ring finger",
                "Thumb",
                "Index finger",
                "Middle finger",
                "A.", "The ring finger, held straight, is the fulcrum that supports the hand. The thumb and index finger hold the handle and the side of the middle finger rests on the shank to feel vibrations."));
        // Returns five rows, positions 0 to 4.
        return list;
    }

    /**
     * Chapter 9 (index 8): Clinical Dental Hygiene and Fluorides.
     */
    public List<String[]> getChapter9Questions() {
        // Builds a new list for this call only.
        List<String[]> list = new ArrayList<>();
        // The key "D." selects index 4. The rationale names the values given in the B and C
        // options, so editing those options means editing the rationale text too.
        list.add(row("The fluoride ion concentration of 5% sodium fluoride varnish is approximately:",
                "1,100 ppm",
                "5,000 ppm",
                "12,300 ppm",
                "22,600 ppm",
                "D.", "5% sodium fluoride equals 2.26% fluoride ion, or 22,600 ppm. 1.23% APF gel contains 12,300 ppm and prescription 1.1% NaF toothpaste contains 5,000 ppm."));
        // The key "A." selects index 1, the first option.
        list.add(row("The optimal fluoride concentration for community water recommended by the U.S. Public Health Service in 2015 is:",
                "0.7 mg/L",
                "1.2 mg/L",
                "2.0 mg/L",
                "4.0 mg/L",
                "A.", "In 2015 the U.S. Public Health Service set a single recommended level of 0.7 mg/L (0.7 ppm), which balances caries prevention with a low risk of dental fluorosis."));
        // The key "B." selects index 2, the second option.
        list.add(row("The main way fluoride prevents caries in erupted teeth is by:",
                "Incorporation into developing enamel before eruption",
                "Inhibiting demineralization and enhancing remineralization at the tooth surface",
                "Killing all cariogenic bacteria in the biofilm",
                "Increasing the size of enamel crystals during tooth formation",
                "B.", "Fluoride's benefit is mainly topical: fluoride present in saliva and plaque fluid slows demineralization, promotes remineralization with fluorapatite and interferes with bacterial metabolism."));
        // The key "C." selects index 3, the third option.
        list.add(row("The probably toxic dose (PTD) of fluoride, which calls for immediate treatment and hospital evaluation, is:",
                "0.05 mg/kg",
                "1 mg/kg",
                "5 mg/kg",
                "32 mg/kg",
                "C.", "The probably toxic dose is 5 mg of fluoride per kg of body weight. The certainly lethal dose for an adult is about 32 to 64 mg/kg."));
        // The key "D." selects index 4; the readings rise from A to D, and the highest one is
        // keyed.
        list.add(row("Elective dental hygiene care should be postponed and the patient referred for medical evaluation when the blood pressure reading is:",
                "118/76 mm Hg",
                "128/78 mm Hg",
                "138/88 mm Hg",
                "182/112 mm Hg",
                "D.", "A systolic pressure of 180 mm Hg or more or a diastolic of 110 mm Hg or more is a contraindication to elective treatment and needs prompt medical referral."));
        // Returns the five rows in insertion order.
        return list;
    }

    /**
     * Chapter 10 (index 9): Nutrition.
     */
    public List<String[]> getChapter10Questions() {
        // A fresh list each call.
        List<String[]> list = new ArrayList<>();
        // The key "B." selects index 2, the second option.
        list.add(row("Deficiency of which vitamin causes scurvy, with swollen, bleeding gingiva?",
                "Vitamin A",
                "Vitamin C",
                "Vitamin D",
                "Vitamin K",
                "B.", "Vitamin C (ascorbic acid) is needed for collagen synthesis. Its deficiency, scurvy, causes weak capillaries, poor wound healing and swollen, bleeding gingiva."));
        // The key "A." selects index 1, the first option.
        list.add(row("Which sugar is the most cariogenic because Streptococcus mutans uses it to form extracellular glucans?",
                "Sucrose",
                "Xylitol",
                "Lactose",
                "Sorbitol",
                "A.", "Sucrose is the preferred substrate for glucosyltransferases, which make sticky glucans that help plaque adhere. Xylitol is not fermented by S. mutans."));
        // The key "C." selects index 3, the third option.
        list.add(row("Angular cheilitis and glossitis are classic signs of a deficiency of:",
                "Vitamin E",
                "Vitamin K",
                "Riboflavin (vitamin B2)",
                "Calcium",
                "C.", "Riboflavin deficiency causes angular cheilitis, glossitis with a magenta tongue and cheilosis. Deficiencies of other B vitamins and iron can give similar signs."));
        // The key "D." selects index 4. The rationale also gives the values behind the A and B
        // options, so it explains each wrong choice.
        list.add(row("One gram of fat provides approximately how many kilocalories?",
                "4 kcal",
                "7 kcal",
                "2 kcal",
                "9 kcal",
                "D.", "Fat provides 9 kcal per gram, carbohydrate and protein provide 4 kcal per gram, and alcohol provides 7 kcal per gram."));
        // The key "A." selects index 1, the first option.
        list.add(row("Which dietary advice does the most to reduce a patient's caries risk?",
                "Reduce how often fermentable carbohydrates are eaten",
                "Eat sweets only at bedtime",
                "Replace all fruit with fruit juice",
                "Sip sugared drinks slowly through the day",
                "A.", "Each exposure to fermentable carbohydrate causes an acid attack, so frequency matters more than total amount. Limiting sugars to mealtimes gives saliva time to buffer and remineralize."));
        // Returns five rows, positions 0 to 4.
        return list;
    }

    /**
     * Chapter 11 (index 10): Community Dental Health.
     */
    public List<String[]> getChapter11Questions() {
        // Builds a new list per call.
        List<String[]> list = new ArrayList<>();
        // The key "A." selects index 1, the first option.
        list.add(row("Which index measures caries experience in the permanent dentition?",
                "DMFT index",
                "Plaque Index of Silness and Loe",
                "Community Periodontal Index",
                "Dean's fluorosis index",
                "A.", "The DMFT index counts decayed, missing and filled permanent teeth and is irreversible, recording lifetime caries experience. Lowercase dmft is used for primary teeth."));
        // The key "C." selects index 3, the third option.
        list.add(row("Dean's index is used to measure:",
                "Gingival bleeding",
                "Periodontal attachment loss",
                "Dental fluorosis",
                "Oral hygiene status",
                "C.", "Dean's index classifies dental fluorosis from normal to severe and is used to compare fluorosis in communities with different water fluoride levels."));
        // The key "B." selects index 2, the second option.
        list.add(row("In an experimental study, the group that does not receive the treatment being tested is the:",
                "Experimental group",
                "Control group",
                "Sampling frame",
                "Dependent group",
                "B.", "The control group receives no treatment or a placebo and is compared with the experimental group, so differences can be attributed to the treatment."));
        // The key "D." selects index 4, the fourth option.
        list.add(row("Which measure of central tendency is the value that occurs most often in a data set?",
                "Mean",
                "Median",
                "Range",
                "Mode",
                "D.", "The mode is the most frequent value. The mean is the arithmetic average, the median is the middle value, and the range is a measure of dispersion."));
        // The key "C." selects index 3, the third option.
        list.add(row("The first step in planning a community oral health program is:",
                "Evaluation",
                "Implementation",
                "Needs assessment",
                "Obtaining funding",
                "C.", "A needs assessment identifies the community's oral health problems and resources; goals, objectives, implementation and evaluation are then based on it."));
        // Returns the five rows in insertion order.
        return list;
    }

    /**
     * Chapter 12 (index 11): Special Patient Populations.
     */
    public List<String[]> getChapter12Questions() {
        // A fresh list on each call.
        List<String[]> list = new ArrayList<>();
        // The key "B." selects index 2, the second option.
        list.add(row("Which period of pregnancy is the safest for elective dental hygiene treatment?",
                "First trimester",
                "Second trimester",
                "Third trimester",
                "Only after delivery",
                "B.", "The second trimester is safest: organ formation is complete and the patient is usually comfortable in the chair. Preventive care is also acceptable in other trimesters."));
        // The key "A." selects index 1, the first option.
        list.add(row("A patient in her third trimester becomes dizzy, pale and hypotensive while reclined supine. The hygienist should first:",
                "Turn her onto her left side",
                "Place her in the Trendelenburg position",
                "Give sublingual nitroglycerin",
                "Raise her legs while she stays supine",
                "A.", "Supine hypotensive syndrome occurs when the gravid uterus compresses the inferior vena cava. Turning the patient onto her left side relieves the pressure and restores venous return."));
        // The key "C." selects index 3, the third option.
        list.add(row("Which oral finding is common in people with Down syndrome (trisomy 21)?",
                "Macrodontia of all teeth",
                "Early eruption of the permanent teeth",
                "Early-onset, severe periodontal disease",
                "Very high caries rate in childhood",
                "C.", "People with Down syndrome often have early, rapidly progressing periodontal disease linked to impaired neutrophil function. Microdontia, delayed eruption and a relatively low caries rate are typical."));
        // The key "D." selects index 4, the fourth option.
        list.add(row("A patient with diabetes who took insulin but skipped breakfast becomes sweaty, shaky and confused, but is conscious and can swallow. The first action is to:",
                "Give an additional dose of insulin",
                "Give oxygen and wait for the symptoms to pass",
                "Place the patient in the Trendelenburg position",
                "Give a fast-acting sugar such as juice or glucose gel",
                "D.", "These are signs of hypoglycemia. A conscious patient should receive 15 to 20 g of fast-acting carbohydrate by mouth; insulin would lower the blood glucose further."));
        // The key "A." selects index 1. This is the last of the sixty rows, five in each of the
        // twelve chapters.
        list.add(row("A patient taking warfarin needs periodontal debridement. Which laboratory value best shows the bleeding risk?",
                "International normalized ratio (INR)",
                "Hemoglobin A1c",
                "White blood cell count",
                "Serum creatinine",
                "A.", "Warfarin effect is monitored with the INR. Most dental hygiene procedures can proceed when the INR is within the therapeutic range, commonly 2 to 3 and generally below 3.5."));
        // Returns five rows, positions 0 to 4.
        return list;
    }

    /**
     * The twelve practice chapters, ids 0 to 11 in the order QuestionFragment maps them, with no
     * video URL.
     */
    public List<Chapter> getChapters() {
        // Each entry's id equals its position in this list, 0 to 11. Inserting an entry in the
        // middle would break that match for every entry after it.
        List<Chapter> chapters = new ArrayList<>();
        // Id 0 shares its head_neck_anatomy drawable with a lesson in getLessons2023.
        chapters.add(new Chapter(0, "Head and Neck Anatomy", R.drawable.head_neck_anatomy, null));
        chapters.add(new Chapter(1, "Oral Pathology", R.drawable.oral_pathology, null));
        // Id 2 shares its periodontology drawable with a getLessons2023 entry.
        chapters.add(new Chapter(2, "Periodontology", R.drawable.periodontology, null));
        chapters.add(new Chapter(3, "Radiology", R.drawable.radiology, null));
        // Id 4 shares its pharmacology drawable with a getLessons2023 entry.
        chapters.add(new Chapter(4, "Pharmacology", R.drawable.pharmacology, null));
        chapters.add(new Chapter(5, "Microbiology and Immunology", R.drawable.microbiology_immunology, null));
        chapters.add(new Chapter(6, "Dental Materials", R.drawable.dental_materials, null));
        // Id 7 uses the intrumentation drawable, the same one the Instrumentation lesson in
        // getLessons2024 uses.
        chapters.add(new Chapter(7, "Instrumentation", R.drawable.intrumentation, null));
        chapters.add(new Chapter(8, "Clinical Dental Hygiene and Fluorides", R.drawable.clinical_dental_hygiene_fluorides, null));
        chapters.add(new Chapter(9, "Nutrition", R.drawable.nutrition, null));
        chapters.add(new Chapter(10, "Community Dental Health", R.drawable.community_dental_health, null));
        // The last entry, id 11, leaves twelve entries in all, each with a null fourth argument.
        chapters.add(new Chapter(11, "Special Patient Populations", R.drawable.special_patient_populations, null));
        // A new list on each call, so a caller may change it without affecting later calls.
        return chapters;
    }

    /**
     * The 2023 lesson videos, shown after a 2023 lesson login.
     */
    public List<Chapter> getLessons2023() {
        // Joins the year folder onto VIDEO_BASE once, so each entry below only adds its file name.
        String base = VIDEO_BASE + "2023/";
        // A fresh list per call, like getChapters.
        List<Chapter> lessons = new ArrayList<>();
        // Lesson ids restart at 0 and overlap the practice chapter ids, so an id alone cannot tell
        // a lesson from a chapter. The board_format drawable appears only in the lesson lists.
        lessons.add(new Chapter(0, "Board format", R.drawable.board_format, base + "board_format.mp4"));
        // The file name repeats the drawable's name, head_neck_anatomy, with an .mp4 extension.
        lessons.add(new Chapter(1, "Head and neck anatomy lesson", R.drawable.head_neck_anatomy, base + "head_neck_anatomy.mp4"));
        lessons.add(new Chapter(2, "Periodontology lesson", R.drawable.periodontology, base + "periodontology.mp4"));
        // The URL ends in the year folder followed by radiology.mp4.
        lessons.add(new Chapter(3, "Radiology lesson", R.drawable.radiology, base + "radiology.mp4"));
        lessons.add(new Chapter(4, "Pharmacology lesson", R.drawable.pharmacology, base + "pharmacology.mp4"));
        // The last entry, id 5, brings this list to six entries.
        lessons.add(new Chapter(5, "Dental materials lesson", R.drawable.dental_materials, base + "dental_materials.mp4"));
        // Returns six lessons, ids 0 to 5.
        return lessons;
    }

    /**
     * The 2024 lesson videos, shown after a 2024 lesson login.
     */
    public List<Chapter> getLessons2024() {
        // Same construction as getLessons2023, but with a different year folder.
        String base = VIDEO_BASE + "2024/";
        // Each call builds a separate list.
        List<Chapter> lessons = new ArrayList<>();
        // Id 0 repeats the board format entry, with the same title and drawable as in
        // getLessons2023 but a URL under this list's folder.
        lessons.add(new Chapter(0, "Board format", R.drawable.board_format, base + "board_format.mp4"));
        // Reuses the oral_pathology drawable from the chapter list, with a matching file name.
        lessons.add(new Chapter(1, "Oral pathology lesson", R.drawable.oral_pathology, base + "oral_pathology.mp4"));
        // Uses the intrumentation drawable, and the file name here is instrumentation.mp4.
        lessons.add(new Chapter(2, "Instrumentation lesson", R.drawable.intrumentation, base + "instrumentation.mp4"));
        lessons.add(new Chapter(3, "Clinical dental hygiene and fluorides lesson", R.drawable.clinical_dental_hygiene_fluorides, base + "clinical_dental_hygiene_fluorides.mp4"));
        lessons.add(new Chapter(4, "Community dental health lesson", R.drawable.community_dental_health, base + "community_dental_health.mp4"));
        // The last entry, id 5, brings this list to six entries.
        lessons.add(new Chapter(5, "Special patient populations lesson", R.drawable.special_patient_populations, base + "special_patient_populations.mp4"));
        // Returns six lessons, ids 0 to 5, in insertion order.
        return lessons;
    }
}

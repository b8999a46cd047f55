/*
 * Fixed lists of district names, one public array per state or union territory, each with its
 * names in alphabetical order. Five names appear in two arrays: Aurangabad, Bilaspur, Balrampur,
 * Hamirpur and Pratapgarh. A district name alone therefore doesn't tell which array it came from;
 * only the array itself does.
 */
package com.bradetra.assessment.database;

/**
 * The districts of each state and union territory, read by Utils.loadDistricts.
 */
public class AuditCenterConstants {

    /**
     * Three names.
     */
    public static final String[] districts_anb_island = {
            "Nicobar", "North and Middle Andaman", "South Andaman"
    };

    /**
     * Thirteen names; "Sri Potti Sriramulu Nellore" sorts before "Srikakulam" because a space
     * sorts before any letter.
     */
    public static final String[] districts_ap = {
            "Anantapur", "Chittoor", "East Godavari", "Guntur", "Krishna", "Kurnool", "Prakasam",
            "Sri Potti Sriramulu Nellore", "Srikakulam", "Visakhapatnam", "Vizianagaram",
            "West Godavari", "YSR Kadapa"
    };

    /**
     * Seventeen names. "Lower Dibang Valley" contains "Dibang Valley" whole, so a contains-match
     * would pick up both; an exact match keeps them apart.
     */
    public static final String[] districts_arunachal = {
            "Anjaw", "Changlang", "Dibang Valley", "East Kameng", "East Siang", "Kurung Kumey",
            "Lohit", "Longding", "Lower Dibang Valley", "Lower Subansiri", "Papum Pare", "Tawang",
            "Tirap", "Upper Siang", "Upper Subansiri", "West Kameng", "West Siang"
    };

    /**
     * Twenty-seven names. "Kamrup" is a prefix of "Kamrup Metropolitan", so a prefix-match would
     * select both.
     */
    public static final String[] districts_assam = {
            "Baksa", "Barpeta", "Bongaigaon", "Cachar", "Chirang", "Darrang", "Dhemaji", "Dhubri",
            "Dibrugarh", "Dima Hasao", "Goalpara", "Golaghat", "Hailakandi", "Jorhat", "Kamrup",
            "Kamrup Metropolitan", "Karbi Anglong", "Karimganj", "Kokrajhar", "Lakhimpur",
            "Morigaon", "Nagaon", "Nalbari", "Sivasagar", "Sonitpur", "Tinsukia", "Udalguri"
    };

    /**
     * Thirty-eight names. "Aurangabad" here is also in districts_maha_rastra.
     */
    public static final String[] districts_bihar = {
            "Araria", "Arwal", "Aurangabad", "Banka", "Begusarai", "Bhagalpur", "Bhojpur", "Buxar",
            "Darbhanga", "East Champaran", "Gaya", "Gopalganj", "Jamui", "Jehanabad", "Kaimur",
            "Katihar", "Khagaria", "Kishanganj", "Lakhisarai", "Madhepura", "Madhubani", "Munger",
            "Muzaffarpur", "Nalanda", "Nawada", "Patna", "Purnia", "Rohtas", "Saharsa",
            "Samastipur", "Saran", "Sheikhpura", "Sheohar", "Sitamarhi", "Siwan", "Supaul",
            "Vaishali", "West Champaran"
    };

    /**
     * A single name, the same as the array's own name.
     */
    public static final String[] districts_chandigarh = {
            "Chandigarh"
    };

    /**
     * Twenty-seven names. "Balod" is a prefix of "Baloda Bazar". "Bilaspur" and "Balrampur" are
     * also in other arrays, and "Janjgir-Champa" is the only hyphenated name here.
     */
    public static final String[] districts_chattisghar = {
            "Balod", "Baloda Bazar", "Balrampur", "Bastar", "Bemetara", "Bijapur", "Bilaspur",
            "Dantewada", "Dhamtari", "Durg", "Gariaband", "Janjgir-Champa", "Jashpur", "Kabirdham",
            "Kanker", "Kondagaon", "Korba", "Koriya", "Mahasamund", "Mungeli", "Narayanpur",
            "Raigarh", "Raipur", "Rajnandgaon", "Sukma", "Surajpur", "Surguja"
    };

    /**
     * A single name.
     */
    public static final String[] districts_dabra_nagar = {
            "Dadra and Nagar Haveli"
    };

    /**
     * Two names.
     */
    public static final String[] districts_daman_diu = {
            "Daman", "Diu"
    };

    /**
     * Eleven names, most of them ending in " Delhi".
     */
    public static final String[] districts_delhi = {
            "Central Delhi", "East Delhi", "New Delhi", "North Delhi", "North East Delhi",
            "North West Delhi", "Shahdara", "South Delhi", "South East Delhi", "South West Delhi",
            "West Delhi"
    };

    /**
     * Two names.
     */
    public static final String[] districts_goa = {
            "North Goa", "South Goa"
    };

    /**
     * Thirty-three names, the same count as districts_rajasthan.
     */
    public static final String[] districts_gujrat = {
            "Ahmedabad", "Amreli", "Anand", "Aravalli", "Banaskantha", "Bharuch", "Bhavnagar",
            "Botad", "Chhota Udaipur", "Dahod", "Dang", "Devbhoomi Dwarka", "Gandhinagar",
            "Gir Somnath", "Jamnagar", "Junagadh", "Kheda", "Kutch", "Mahisagar", "Mehsana",
            "Morbi", "Narmada", "Navsari", "Panchmahal", "Patan", "Porbandar", "Rajkot",
            "Sabarkantha", "Surat", "Surendranagar", "Tapi", "Vadodara", "Valsad"
    };

    /**
     * Twenty-two names.
     */
    public static final String[] districts_haryana = {
            "Ambala", "Bhiwani", "Charkhi Dadri", "Faridabad", "Fatehabad", "Gurugram", "Hisar",
            "Jhajjar", "Jind", "Kaithal", "Karnal", "Kurukshetra", "Mahendragarh", "Nuh", "Palwal",
            "Panchkula", "Panipat", "Rewari", "Rohtak", "Sirsa", "Sonipat", "Yamunanagar"
    };

    /**
     * Twelve names. "Bilaspur" and "Hamirpur" are also in other arrays.
     */
    public static final String[] districts_himachal = {
            "Bilaspur", "Chamba", "Hamirpur", "Kangra", "Kinnaur", "Kullu", "Lahaul and Spiti",
            "Mandi", "Shimla", "Sirmaur", "Solan", "Una"
    };

    /**
     * Twenty-two names.
     */
    public static final String[] districts_Jammu_Kashmir = {
            "Anantnag", "Bandipora", "Baramulla", "Budgam", "Doda", "Ganderbal", "Jammu", "Kargil",
            "Kathua", "Kishtwar", "Kulgam", "Kupwara", "Leh", "Poonch", "Pulwama", "Rajouri",
            "Ramban", "Reasi", "Samba", "Shopian", "Srinagar", "Udhampur"
    };

    /**
     * Twenty-four names. "East Singhbhum" and "West Singhbhum" differ only in their first word.
     */
    public static final String[] districts_jharkhand = {
            "Bokaro", "Chatra", "Deoghar", "Dhanbad", "Dumka", "East Singhbhum", "Garhwa",
            "Giridih", "Godda", "Gumla", "Hazaribagh", "Jamtara", "Khunti", "Koderma", "Latehar",
            "Lohardaga", "Pakur", "Palamu", "Ramgarh", "Ranchi", "Sahebganj", "Seraikela Kharsawan",
            "Simdega", "West Singhbhum"
    };

    /**
     * Thirty names. "Bengaluru Rural" and "Bengaluru Urban" share their first word.
     */
    public static final String[] districts_karnataka = {
            "Bagalkot", "Ballari", "Belagavi", "Bengaluru Rural", "Bengaluru Urban", "Bidar",
            "Chamarajanagar", "Chikkaballapur", "Chikkamagaluru", "Chitradurga", "Dakshina Kannada",
            "Davanagere", "Dharwad", "Gadag", "Hassan", "Haveri", "Kalaburagi", "Kodagu", "Kolar",
            "Koppal", "Mandya", "Mysuru", "Raichur", "Ramanagara", "Shivamogga", "Tumakuru",
            "Udupi", "Uttara Kannada", "Vijayapura", "Yadgir"
    };

    /**
     * Fourteen names.
     */
    public static final String[] districts_kerala = {
            "Alappuzha", "Ernakulam", "Idukki", "Kannur", "Kasaragod", "Kollam", "Kottayam",
            "Kozhikode", "Malappuram", "Palakkad", "Pathanamthitta", "Thiruvananthapuram",
            "Thrissur", "Wayanad"
    };

    /**
     * A single name.
     */
    public static final String[] districts_lakshdweep = {
            "Lakshadweep"
    };

    /**
     * Fifty-one names, the second-longest array after districts_uttar_pradesh.
     */
    public static final String[] districts_madya_pradesh = {
            "Agar Malwa", "Alirajpur", "Anuppur", "Ashoknagar", "Balaghat", "Barwani", "Betul",
            "Bhind", "Bhopal", "Burhanpur", "Chhatarpur", "Chhindwara", "Damoh", "Datia", "Dewas",
            "Dhar", "Dindori", "Guna", "Gwalior", "Harda", "Hoshangabad", "Indore", "Jabalpur",
            "Jhabua", "Katni", "Khandwa", "Khargone", "Mandla", "Mandsaur", "Morena", "Narsinghpur",
            "Neemuch", "Panna", "Raisen", "Rajgarh", "Ratlam", "Rewa", "Sagar", "Satna", "Sehore",
            "Seoni", "Shahdol", "Shajapur", "Sheopur", "Shivpuri", "Sidhi", "Singrauli",
            "Tikamgarh", "Ujjain", "Umaria", "Vidisha"
    };

    /**
     * Thirty-six names. "Mumbai City" and "Mumbai Suburban" share their first word, and
     * "Aurangabad" is also in districts_bihar.
     */
    public static final String[] districts_maha_rastra = {
            "Ahmednagar", "Akola", "Amravati", "Aurangabad", "Beed", "Bhandara", "Buldhana",
            "Chandrapur", "Dhule", "Gadchiroli", "Gondia", "Hingoli", "Jalgaon", "Jalna",
            "Kolhapur", "Latur", "Mumbai City", "Mumbai Suburban", "Nagpur", "Nanded", "Nandurbar",
            "Nashik", "Osmanabad", "Palghar", "Parbhani", "Pune", "Raigad", "Ratnagiri", "Sangli",
            "Satara", "Sindhudurg", "Solapur", "Thane", "Wardha", "Washim", "Yavatmal"
    };

    /**
     * Nine names. "Imphal East" and "Imphal West" differ only in their second word.
     */
    public static final String[] districts_manipur = {
            "Bishnupur", "Chandel", "Churachandpur", "Imphal East", "Imphal West", "Senapati",
            "Tamenglong", "Thoubal", "Ukhrul"
    };

    /**
     * Eleven names, all but "Ri Bhoi" ending in "Hills".
     */
    public static final String[] districts_meghalaya = {
            "East Garo Hills", "East Jaintia Hills", "East Khasi Hills", "North Garo Hills",
            "Ri Bhoi", "South Garo Hills", "South West Garo Hills", "South West Khasi Hills",
            "West Garo Hills", "West Jaintia Hills", "West Khasi Hills"
    };

    /**
     * Eight names.
     */
    public static final String[] districts_mizoram = {
            "Aizawl", "Champhai", "Kolasib", "Lawngtlai", "Lunglei", "Mamit", "Saiha", "Serchhip"
    };

    /**
     * Eleven names.
     */
    public static final String[] districts_nagaland = {
            "Dimapur", "Kiphire", "Kohima", "Longleng", "Mokokchung", "Mon", "Peren", "Phek",
            "Tuensang", "Wokha", "Zunheboto"
    };

    /**
     * Thirty names.
     */
    public static final String[] districts_odisha = {
            "Angul", "Balangir", "Balasore", "Bargarh", "Bhadrak", "Boudh", "Cuttack", "Deogarh",
            "Dhenkanal", "Gajapati", "Ganjam", "Jagatsinghpur", "Jajpur", "Jharsuguda", "Kalahandi",
            "Kandhamal", "Kendrapara", "Kendujhar", "Khordha", "Koraput", "Malkangiri",
            "Mayurbhanj", "Nabarangpur", "Nayagarh", "Nuapada", "Puri", "Rayagada", "Sambalpur",
            "Subarnapur", "Sundargarh"
    };

    /**
     * Four names.
     */
    public static final String[] districts_pandichery = {
            "Karaikal", "Mahe", "Puducherry", "Yanam"
    };

    /**
     * Twenty-two names, several of them with more than one word.
     */
    public static final String[] districts_punjab = {
            "Amritsar", "Barnala", "Bathinda", "Faridkot", "Fatehgarh Sahib", "Fazilka",
            "Ferozepur", "Gurdaspur", "Hoshiarpur", "Jalandhar", "Kapurthala", "Ludhiana", "Mansa",
            "Moga", "Pathankot", "Patiala", "Rupnagar", "Sahibzada Ajit Singh Nagar", "Sangrur",
            "Shahid Bhagat Singh Nagar", "Sri Muktsar Sahib", "Tarn Taran"
    };

    /**
     * Thirty-three names. "Pratapgarh" is also in districts_uttar_pradesh.
     */
    public static final String[] districts_rajasthan = {
            "Ajmer", "Alwar", "Banswara", "Baran", "Barmer", "Bharatpur", "Bhilwara", "Bikaner",
            "Bundi", "Chittorgarh", "Churu", "Dausa", "Dholpur", "Dungarpur", "Hanumangarh",
            "Jaipur", "Jaisalmer", "Jalore", "Jhalawar", "Jhunjhunu", "Jodhpur", "Karauli", "Kota",
            "Nagaur", "Pali", "Pratapgarh", "Rajsamand", "Sawai Madhopur", "Sikar", "Sirohi",
            "Sri Ganganagar", "Tonk", "Udaipur"
    };

    /**
     * Four names, each with the same second word.
     */
    public static final String[] districts_sikkim = {
            "East Sikkim", "North Sikkim", "South Sikkim", "West Sikkim"
    };

    /**
     * Thirty-two names. Six begin with "Tiru", so a search on a short prefix matches many entries.
     */
    public static final String[] districts_tamil_nadu = {
            "Ariyalur", "Chennai", "Coimbatore", "Cuddalore", "Dharmapuri", "Dindigul", "Erode",
            "Kanchipuram", "Kanyakumari", "Karur", "Krishnagiri", "Madurai", "Nagapattinam",
            "Namakkal", "Nilgiris", "Perambalur", "Pudukkottai", "Ramanathapuram", "Salem",
            "Sivaganga", "Thanjavur", "Theni", "Thoothukudi", "Tiruchirappalli", "Tirunelveli",
            "Tiruppur", "Tiruvallur", "Tiruvannamalai", "Tiruvarur", "Vellore", "Viluppuram",
            "Virudhunagar"
    };

    /**
     * Ten names.
     */
    public static final String[] districts_tg = {
            "Adilabad", "Hyderabad", "Karimnagar", "Khammam", "Mahabubnagar", "Medak", "Nalgonda",
            "Nizamabad", "Rangareddy", "Warangal"
    };

    /**
     * Eight names.
     */
    public static final String[] districts_tripura = {
            "Dhalai", "Gomati", "Khowai", "North Tripura", "Sepahijala", "South Tripura", "Unakoti",
            "West Tripura"
    };

    /**
     * Thirteen names.
     */
    public static final String[] districts_uttarakhand = {
            "Almora", "Bageshwar", "Chamoli", "Champawat", "Dehradun", "Haridwar", "Nainital",
            "Pauri Garhwal", "Pithoragarh", "Rudraprayag", "Tehri Garhwal", "Udham Singh Nagar",
            "Uttarkashi"
    };

    /**
     * Seventy-five names, the longest array. "Balrampur", "Hamirpur" and "Pratapgarh" also appear
     * in other arrays, and "Kanpur Dehat" and "Kanpur Nagar" share their first word.
     */
    public static final String[] districts_uttar_pradesh = {
            "Agra", "Aligarh", "Allahabad", "Ambedkar Nagar", "Amethi", "Amroha", "Auraiya",
            "Azamgarh", "Baghpat", "Bahraich", "Ballia", "Balrampur", "Banda", "Barabanki",
            "Bareilly", "Basti", "Bhadohi", "Bijnor", "Budaun", "Bulandshahr", "Chandauli",
            "Chitrakoot", "Deoria", "Etah", "Etawah", "Faizabad", "Farrukhabad", "Fatehpur",
            "Firozabad", "Gautam Buddha Nagar", "Ghaziabad", "Ghazipur", "Gonda", "Gorakhpur",
            "Hamirpur", "Hapur", "Hardoi", "Hathras", "Jalaun", "Jaunpur", "Jhansi", "Kannauj",
            "Kanpur Dehat", "Kanpur Nagar", "Kasganj", "Kaushambi", "Kheri", "Kushinagar",
            "Lalitpur", "Lucknow", "Maharajganj", "Mahoba", "Mainpuri", "Mathura", "Mau", "Meerut",
            "Mirzapur", "Moradabad", "Muzaffarnagar", "Pilibhit", "Pratapgarh", "Raebareli",
            "Rampur", "Saharanpur", "Sambhal", "Sant Kabir Nagar", "Shahjahanpur", "Shamli",
            "Shravasti", "Siddharthnagar", "Sitapur", "Sonbhadra", "Sultanpur", "Unnao", "Varanasi"
    };

    /**
     * Nineteen names. "North 24 Parganas" and "South 24 Parganas" are the only entries that
     * contain digits.
     */
    public static final String[] districts_west_bengal = {
            "Alipurduar", "Bankura", "Birbhum", "Cooch Behar", "Dakshin Dinajpur", "Darjeeling",
            "Hooghly", "Howrah", "Jalpaiguri", "Kolkata", "Malda", "Murshidabad", "Nadia",
            "North 24 Parganas", "Paschim Medinipur", "Purba Medinipur", "Purulia",
            "South 24 Parganas", "Uttar Dinajpur"
    };
}
